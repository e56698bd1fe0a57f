/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaEmbeddingInfo;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaRuleOperation;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleExpression;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;

/**
 * A rule given by its left and right graphs. apply matches the left graph from the hooks, checks
 * it, evaluates every right expression on the left rows, then rewrites the topology and writes
 * the embeddings. A refused match leaves the G-map as it was.
 */
public abstract class JerboaRuleGenerated extends JerboaRuleOperation {

	protected JerboaRuleGenerated(JerboaModelerGeneric modeler, String name, String category) {
		super(modeler, name, category);
	}

	/** Nothing to precompute here: apply reads the nodes as they are. */
	protected void computeEfficientTopoStructure() {
	}

	/** Nothing to precompute here: apply spreads the embeddings after each rewrite. */
	protected void computeSpreadOperation() {
	}

	private int positions() {
		List<JerboaRuleNode> nodes = left.isEmpty() ? right : left;
		return nodes.isEmpty() ? 0 : nodes.get(0).getOrbit().size();
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks inputs) throws JerboaException {
		if (inputs.sizeCol() != hooks.size())
			throw new JerboaException(name + ": expects " + hooks.size() + " hook(s), got " + inputs.sizeCol());
		int k = positions();
		int dims = gmap.getDimension() + 1;

		// Rows: walk the orbit type's positions in parallel from every hook dart.
		List<JerboaDart[]> rows = new ArrayList<>();
		List<int[]> next = new ArrayList<>();
		Map<List<JerboaDart>, Integer> rowOf = new HashMap<>();
		JerboaDart[] start = new JerboaDart[hooks.size()];
		for (int c = 0; c < start.length; c++) {
			start[c] = inputs.dart(c, 0);
			if (start[c] == null || gmap.getNode(start[c].getID()) != start[c])
				throw new JerboaException(name + ": hook " + c + " is not a dart of the G-map");
		}
		rows.add(start);
		rowOf.put(Arrays.asList(start), 0);
		for (int r = 0; r < rows.size(); r++) {
			int[] nb = new int[k];
			for (int j = 0; j < k; j++) {
				JerboaDart[] t = new JerboaDart[start.length];
				for (int c = 0; c < t.length; c++) {
					int d = hooks.get(c).getOrbit().get(j);
					t[c] = d < 0 ? rows.get(r)[c] : rows.get(r)[c].alpha(d);
				}
				Integer row = rowOf.get(Arrays.asList(t));
				if (row == null) {
					row = rows.size();
					rows.add(t);
					rowOf.put(Arrays.asList(t), row);
				}
				nb[j] = row;
			}
			next.add(nb);
		}
		int nrows = rows.size();

		// Left darts: hooks from the rows, the other nodes through explicit arcs.
		JerboaDart[][] ld = new JerboaDart[left.size()][];
		for (int c = 0; c < hooks.size(); c++) {
			int l = left.indexOf(hooks.get(c));
			ld[l] = new JerboaDart[nrows];
			for (int r = 0; r < nrows; r++)
				ld[l][r] = rows.get(r)[c];
		}
		for (boolean grown = true; grown;) {
			grown = false;
			for (int l = 0; l < left.size(); l++) {
				if (ld[l] != null)
					continue;
				for (int i = 0; i < dims && ld[l] == null; i++) {
					JerboaRuleNode m = left.get(l).alpha(i);
					if (m == null || m == left.get(l) || ld[left.indexOf(m)] == null)
						continue;
					ld[l] = new JerboaDart[nrows];
					for (int r = 0; r < nrows; r++)
						ld[l][r] = ld[left.indexOf(m)][r].alpha(i);
					grown = true;
				}
			}
		}
		checkMatch(ld, next, k, dims);

		List<JerboaRowPattern> patterns = new ArrayList<>();
		for (int r = 0; r < nrows; r++) {
			JerboaDart[] row = new JerboaDart[left.size()];
			for (int l = 0; l < left.size(); l++)
				row[l] = ld[l][r];
			patterns.add(new JerboaRowPattern(row));
		}
		if (hasPrecondition() && !evalPrecondition(gmap, patterns))
			throw new JerboaException(name + ": precondition not satisfied");
		if (hasMidprocess() && !midprocess(gmap, patterns))
			throw new JerboaException(name + ": stopped before the rewrite");

		// Every expression is evaluated on the G-map as it stands before the rewrite.
		List<JerboaEmbeddingInfo> ebds = gmap.getEmbeddings();
		Object[][][] values = new Object[right.size()][nrows][];
		boolean[][] computed = new boolean[right.size()][ebds.size()];
		for (int n = 0; n < right.size(); n++) {
			for (JerboaRuleExpression e : right.get(n).getExpressions())
				computed[n][e.getEmbedding()] = true;
			for (int r = 0; r < nrows; r++) {
				values[n][r] = new Object[ebds.size()];
				for (JerboaRuleExpression e : right.get(n).getExpressions())
					values[n][r][e.getEmbedding()] = e.compute(gmap, this, patterns.get(r), right.get(n));
			}
		}
		Object[][][] before = new Object[left.size()][nrows][];
		for (int l = 0; l < left.size(); l++)
			for (int r = 0; r < nrows; r++) {
				before[l][r] = new Object[ebds.size()];
				for (int e = 0; e < ebds.size(); e++)
					before[l][r][e] = ld[l][r].ebd(e);
			}

		// Topology.
		JerboaDart[][] rd = new JerboaDart[right.size()][nrows];
		boolean[] kept = new boolean[left.size()];
		for (int n = 0; n < right.size(); n++) {
			int l = reverseAssoc(n);
			if (l >= 0)
				kept[l] = true;
			for (int r = 0; r < nrows; r++)
				rd[n][r] = l >= 0 ? ld[l][r] : gmap.addNode();
		}
		for (int l = 0; l < left.size(); l++) {
			JerboaRuleNode node = left.get(l);
			for (int r = 0; r < nrows; r++) {
				JerboaDart d = ld[l][r];
				if (!kept[l]) {
					gmap.delNode(d);
					continue;
				}
				for (int i = 0; i < dims; i++)
					if (node.alpha(i) != null || node.getOrbit().contains(i))
						d.setAlpha(i, d);
			}
		}
		for (int n = 0; n < right.size(); n++) {
			JerboaRuleNode node = right.get(n);
			for (int r = 0; r < nrows; r++) {
				for (int j = 0; j < k; j++)
					if (node.getOrbit().get(j) >= 0)
						rd[n][r].setAlpha(node.getOrbit().get(j), rd[n][next.get(r)[j]]);
				for (int i = 0; i < dims; i++)
					if (node.alpha(i) != null)
						rd[n][r].setAlpha(i, rd[right.indexOf(node.alpha(i))][r]);
			}
		}

		// Embeddings: computed values first, then the value of a kept dart of the orbit, then the
		// attached left node's value of the same row; each spread over its embedding orbit.
		Map<JerboaDart, Boolean> inRule = new IdentityHashMap<>();
		for (JerboaDart[] darts : rd)
			for (JerboaDart d : darts)
				inRule.put(d, true);
		for (int e = 0; e < ebds.size(); e++) {
			Map<JerboaDart, Boolean> done = new IdentityHashMap<>();
			for (int pass = 0; pass < 3; pass++)
				for (int n = 0; n < right.size(); n++) {
					if ((pass == 0 && !computed[n][e]) || (pass == 1 && reverseAssoc(n) < 0))
						continue;
					for (int r = 0; r < nrows; r++) {
						JerboaDart d = rd[n][r];
						if (done.containsKey(d))
							continue;
						List<JerboaDart> orbit = gmap.orbit(d, ebds.get(e).getOrbit());
						Object v = pass == 0 ? values[n][r][e] : pass == 1 ? d.ebd(e) : null;
						if (pass == 2) {
							int a = attachedNode(n);
							v = a < 0 ? null : before[a][r][e];
							for (JerboaDart o : orbit)
								if (!inRule.containsKey(o)) {
									v = o.ebd(e);
									break;
								}
						}
						for (JerboaDart o : orbit) {
							o.setEmbedding(e, v);
							done.put(o, true);
						}
					}
				}
		}

		List<List<JerboaDart>> res = new ArrayList<>();
		for (JerboaDart[] darts : rd)
			res.add(Arrays.asList(darts));
		JerboaRuleResult result = new JerboaRuleResult(res);
		if (hasPostprocess())
			postprocess(gmap, result);
		return result;
	}

	/** Every implicit and explicit arc of the left graph holds, and no dart stands twice. */
	private void checkMatch(JerboaDart[][] ld, List<int[]> next, int k, int dims) throws JerboaException {
		Map<JerboaDart, String> place = new IdentityHashMap<>();
		for (int l = 0; l < left.size(); l++) {
			JerboaRuleNode node = left.get(l);
			if (ld[l] == null)
				throw new JerboaException(name + ": left node " + node.getName() + " is reached from no hook");
			for (int r = 0; r < ld[l].length; r++) {
				JerboaDart d = ld[l][r];
				String old = place.put(d, node.getName());
				if (old != null)
					throw new JerboaException(name + ": " + d + " matches both " + old + " and " + node.getName());
				for (int j = 0; j < k; j++) {
					int dim = node.getOrbit().get(j);
					if (dim >= 0 && d.alpha(dim) != ld[l][next.get(r)[j]])
						throw new JerboaException(name + ": " + d + " (" + node.getName() + ") does not fit the pattern in alpha" + dim);
				}
				for (int i = 0; i < dims; i++) {
					JerboaRuleNode m = node.alpha(i);
					if (m == null)
						continue;
					if (m == node && d.alpha(i) != d)
						throw new JerboaException(name + ": " + d + " (" + node.getName() + ") is not free in alpha" + i);
					if (m != node && d.alpha(i) != ld[left.indexOf(m)][r])
						throw new JerboaException(name + ": " + d + " (" + node.getName() + ") is not linked to " + m.getName() + " by alpha" + i);
				}
			}
		}
	}
}
