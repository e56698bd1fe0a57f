/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** A marker: the set of darts marked with it. */
public class JerboaMark {
	final Set<JerboaDart> marked = Collections.newSetFromMap(new IdentityHashMap<>());
}
