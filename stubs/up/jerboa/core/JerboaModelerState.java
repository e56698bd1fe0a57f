/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

import up.jerboa.core.util.JerboaModelerGeneric;

/** A named state of a modeler, with an invariant on its G-map. */
public abstract class JerboaModelerState {
	protected final JerboaModelerGeneric modeler;
	protected final String name;

	public JerboaModelerState(JerboaModelerGeneric modeler, String name) {
		this.modeler = modeler;
		this.name = name;
	}

	public abstract boolean checkInvariant();
}
