/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core.rule;

import up.jerboa.core.JerboaDart;

/** One row of a match: the dart of each left node. */
public class JerboaRowPattern {
	private final JerboaDart[] darts;

	public JerboaRowPattern(JerboaDart[] darts) {
		this.darts = darts;
	}

	public JerboaDart getNode(int leftNode) {
		return darts[leftNode];
	}

	public JerboaDart get(int leftNode) {
		return darts[leftNode];
	}
}
