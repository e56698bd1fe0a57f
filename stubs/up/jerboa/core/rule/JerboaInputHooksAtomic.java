/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core.rule;

import up.jerboa.core.JerboaDart;

/** A one-column hook. */
public class JerboaInputHooksAtomic extends JerboaInputHooksGeneric {
	public static JerboaInputHooksAtomic wrap(JerboaDart dart) {
		JerboaInputHooksAtomic hooks = new JerboaInputHooksAtomic();
		hooks.addCol(dart);
		return hooks;
	}
}
