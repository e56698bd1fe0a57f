/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core.rule;

import java.util.Arrays;
import java.util.List;

import up.jerboa.core.JerboaOrbit;

/** A rule node: an orbit type, explicit arcs (a node linked to itself is free there) and expressions. */
public class JerboaRuleNode {
	private final String name;
	private final JerboaOrbit orbit;
	private final JerboaRuleNode[] alpha;
	private final List<JerboaRuleExpression> expressions;

	public JerboaRuleNode(String name, int id, JerboaOrbit orbit, int dim, JerboaRuleExpression... expressions) {
		this.name = name;
		this.orbit = orbit;
		this.alpha = new JerboaRuleNode[dim + 1];
		this.expressions = Arrays.asList(expressions);
	}

	public void setAlpha(int dim, JerboaRuleNode other) {
		alpha[dim] = other;
		other.alpha[dim] = this;
	}

	/** The node linked by an explicit arc in dim, or null. */
	public JerboaRuleNode alpha(int dim) {
		return alpha[dim];
	}

	public String getName() {
		return name;
	}

	public JerboaOrbit getOrbit() {
		return orbit;
	}

	public List<JerboaRuleExpression> getExpressions() {
		return expressions;
	}
}
