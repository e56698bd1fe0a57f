/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

import java.util.ArrayList;
import java.util.List;

import up.jerboa.core.rule.JerboaInputHooksAtomic;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.core.util.JerboaModelerGeneric;
import up.jerboa.exception.JerboaException;

/** A modeller operation: a name, a category, left/right/hook nodes; applyRule calls apply. */
public abstract class JerboaRuleOperation {
	protected final JerboaModelerGeneric modeler;
	protected final String name;
	protected final List<JerboaRuleNode> left = new ArrayList<>();
	protected final List<JerboaRuleNode> right = new ArrayList<>();
	protected final List<JerboaRuleNode> hooks = new ArrayList<>();

	protected JerboaRuleOperation(JerboaModelerGeneric modeler, String name, String category) {
		this.modeler = modeler;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		return apply(gmap, hooks);
	}

	/** Applies the rule with one hook column holding dart. */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart dart) throws JerboaException {
		return applyRule(gmap, JerboaInputHooksAtomic.wrap(dart));
	}

	public abstract JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException;

	/** The left node kept by right node i, -1 when the right node is created. */
	public abstract int reverseAssoc(int i);

	/** The left node whose rows the created right node i follows. */
	public abstract int attachedNode(int i);

	public boolean hasPrecondition() {
		return false;
	}

	public boolean evalPrecondition(JerboaGMap gmap, List<JerboaRowPattern> leftPattern) throws JerboaException {
		return true;
	}

	public boolean hasMidprocess() {
		return false;
	}

	public boolean midprocess(JerboaGMap gmap, List<JerboaRowPattern> leftPattern) throws JerboaException {
		return true;
	}

	public boolean hasPostprocess() {
		return false;
	}

	public void postprocess(JerboaGMap gmap, JerboaRuleResult result) throws JerboaException {
	}
}
