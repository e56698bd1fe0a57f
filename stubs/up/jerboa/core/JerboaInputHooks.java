/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

/** The darts a rule is applied to: one column per hook node. */
public interface JerboaInputHooks extends Iterable<JerboaDart> {
	JerboaDart dart(int col, int row);

	int sizeCol();
}
