/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

import up.jerboa.core.util.JerboaModelerGeneric;

/** A rule written as code: it overrides apply. */
public abstract class JerboaRuleScript extends JerboaRuleOperation {
	protected JerboaRuleScript(JerboaModelerGeneric modeler, String name, String category) {
		super(modeler, name, category);
	}
}
