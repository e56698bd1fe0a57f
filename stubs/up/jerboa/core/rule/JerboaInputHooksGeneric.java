/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaInputHooks;

/** Hooks given column by column, one dart each. */
public class JerboaInputHooksGeneric implements JerboaInputHooks {
	private final List<JerboaDart> cols = new ArrayList<>();

	public void addCol(JerboaDart dart) {
		cols.add(dart);
	}

	@Override
	public JerboaDart dart(int col, int row) {
		if (row != 0)
			throw new IndexOutOfBoundsException("one dart per hook column");
		return cols.get(col);
	}

	@Override
	public int sizeCol() {
		return cols.size();
	}

	@Override
	public Iterator<JerboaDart> iterator() {
		return cols.iterator();
	}
}
