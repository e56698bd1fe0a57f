/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

import java.util.List;

/** The darts of a rule's right side: for each right node, one per row. */
public class JerboaRuleResult {
	private final List<List<JerboaDart>> darts;

	public JerboaRuleResult(List<List<JerboaDart>> darts) {
		this.darts = darts;
	}

	public List<JerboaDart> get(int rightNode) {
		return darts.get(rightNode);
	}
}
