/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

import java.util.Arrays;

/** An orbit type: a list of dimensions; -1 stands for a dropped position in a rule node. */
public class JerboaOrbit {
	private final int[] dims;

	private JerboaOrbit(int[] dims) {
		this.dims = dims;
	}

	public static JerboaOrbit orbit(int... dims) {
		return new JerboaOrbit(dims.clone());
	}

	public int size() {
		return dims.length;
	}

	public int get(int i) {
		return dims[i];
	}

	public boolean contains(int dim) {
		for (int d : dims)
			if (d == dim)
				return true;
		return false;
	}

	@Override
	public String toString() {
		return Arrays.toString(dims);
	}
}
