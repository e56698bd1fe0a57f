/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/** The darts of a G-map, by id (ids are never reused); iterates over the live darts in id order. */
public class JerboaGMap implements Iterable<JerboaDart> {
	private final int dim;
	private final List<JerboaEmbeddingInfo> ebds;
	private final List<JerboaDart> nodes = new ArrayList<>();
	private int live = 0;

	public JerboaGMap(int dim, List<JerboaEmbeddingInfo> ebds) {
		this.dim = dim;
		this.ebds = ebds;
	}

	public int getDimension() {
		return dim;
	}

	public List<JerboaEmbeddingInfo> getEmbeddings() {
		return ebds;
	}

	/** A new dart, free in every dimension, with no embedding value. */
	public JerboaDart addNode() {
		JerboaDart d = new JerboaDart(this, nodes.size(), dim, ebds.size());
		nodes.add(d);
		live++;
		return d;
	}

	/** Removes a dart; its neighbours become free in the dimensions that joined them to it. */
	public void delNode(JerboaDart d) {
		for (int i = 0; i <= dim; i++)
			if (d.alpha[i] != d)
				d.alpha[i].alpha[i] = d.alpha[i];
		nodes.set(d.getID(), null);
		live--;
	}

	public int size() {
		return live;
	}

	public JerboaDart getNode(int id) {
		return id >= 0 && id < nodes.size() ? nodes.get(id) : null;
	}

	/** Darts added while iterating are visited too; deleted ones are skipped. */
	@Override
	public Iterator<JerboaDart> iterator() {
		return new Iterator<JerboaDart>() {
			private int next = advance(0);

			private int advance(int i) {
				while (i < nodes.size() && nodes.get(i) == null)
					i++;
				return i;
			}

			@Override
			public boolean hasNext() {
				next = advance(next);
				return next < nodes.size();
			}

			@Override
			public JerboaDart next() {
				if (!hasNext())
					throw new NoSuchElementException();
				return nodes.get(next++);
			}
		};
	}

	/** The darts reached from d through the dimensions of orbit (breadth first). */
	public List<JerboaDart> orbit(JerboaDart d, JerboaOrbit orbit) {
		Set<JerboaDart> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		List<JerboaDart> res = new ArrayList<>();
		ArrayDeque<JerboaDart> queue = new ArrayDeque<>();
		seen.add(d);
		queue.add(d);
		while (!queue.isEmpty()) {
			JerboaDart cur = queue.poll();
			res.add(cur);
			for (int j = 0; j < orbit.size(); j++) {
				if (orbit.get(j) < 0)
					continue;
				JerboaDart n = cur.alpha(orbit.get(j));
				if (seen.add(n))
					queue.add(n);
			}
		}
		return res;
	}

	public JerboaMark creatFreeMarker() {
		return new JerboaMark();
	}

	public void freeMarker(JerboaMark mark) {
		mark.marked.clear();
	}

	/** Marks the orbit of d and returns its darts. */
	public List<JerboaDart> markOrbit(JerboaDart d, JerboaOrbit orbit, JerboaMark mark) {
		List<JerboaDart> res = orbit(d, orbit);
		mark.marked.addAll(res);
		return res;
	}

	/** One dart per sub-orbit inside the orbit of d. */
	public List<JerboaDart> collect(JerboaDart d, JerboaOrbit orbit, JerboaOrbit subOrbit) {
		Set<JerboaDart> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		List<JerboaDart> res = new ArrayList<>();
		for (JerboaDart cur : orbit(d, orbit)) {
			if (seen.contains(cur))
				continue;
			res.add(cur);
			seen.addAll(orbit(cur, subOrbit));
		}
		return res;
	}

	/** The values of an embedding over the orbit of d, one per embedding orbit inside it. */
	@SuppressWarnings("unchecked")
	public <T> List<T> collect(JerboaDart d, JerboaOrbit orbit, int ebdId) {
		JerboaOrbit ebdOrbit = ebds.get(ebdId).getOrbit();
		int[] common = new int[orbit.size()];
		int n = 0;
		for (int j = 0; j < orbit.size(); j++)
			if (orbit.get(j) >= 0 && ebdOrbit.contains(orbit.get(j)))
				common[n++] = orbit.get(j);
		List<T> res = new ArrayList<>();
		for (JerboaDart cur : collect(d, orbit, JerboaOrbit.orbit(java.util.Arrays.copyOf(common, n))))
			res.add((T) cur.ebds[ebdId]);
		return res;
	}
}
