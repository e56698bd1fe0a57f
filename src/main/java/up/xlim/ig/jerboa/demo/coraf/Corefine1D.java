package up.xlim.ig.jerboa.demo.coraf;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksAtomic;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.modelisation.InsertVertexSafe;

/**
 * Planar corefinement of two edges (hooks n0, n1): where the two segments cross at one point
 * strictly inside both, both edges are split there (InsertVertexSafe); otherwise refused.
 */
public class Corefine1D extends JerboaRuleScript {

	/** Relative tolerance, above InsertVertexSafe's so that a crossing found here is always inserted. */
	private static final double EPS = 1e-5;

	public Corefine1D(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "Corefine1D", "coraf");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(), 3);
		left.add(ln0);
		left.add(ln1);
		hooks.add(ln0);
		hooks.add(ln1);
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		Point3 p = hookedCrossing(hooks);
		InsertVertexSafe insert = (InsertVertexSafe)modeler.getRule("InsertVertexSafe");
		// The crossing is computed before any change, so a refusal leaves the map untouched.
		insert.setLoc(p);
		insert.applyRule(gmap, JerboaInputHooksAtomic.wrap(hooks.dart(0, 0)));
		// The location is set again before the second edge is split at the same point.
		insert.setLoc(p);
		return insert.applyRule(gmap, JerboaInputHooksAtomic.wrap(hooks.dart(1, 0)));
	}

	/** The crossing of the two hooked edges; refuses (nothing changed) when there is none. */
	public static Point3 hookedCrossing(JerboaInputHooks hooks) throws JerboaException {
		if(hooks.sizeCol() != 2)
			throw new JerboaException("Corefine1D: expects two hooked darts, one on each edge");
		Point3 p = crossing(hooks.dart(0, 0), hooks.dart(1, 0));
		if(p == null)
			throw new JerboaException("Corefine1D: the two edges do not cross at one point inside both");
		return p;
	}

	/** The point where the coplanar edges of a and b cross strictly inside both, else null. */
	public static Point3 crossing(JerboaDart a, JerboaDart b) {
		Point3 p = a.ebd(0), q = b.ebd(0);
		Point3 u = new Point3(p, a.alpha(0).<Point3>ebd(0)), v = new Point3(q, b.alpha(0).<Point3>ebd(0));
		Point3 w = new Point3(p, q), n = u.cross(v);
		// n = u×v, so n2 = |u|²|v|²sin²θ; the first test below refuses sin θ ≤ EPS. The second
		// compares |w·n|/|n|, the distance of q from the plane through p spanned by u and v, to
		// EPS times |u|+|v|.
		double n2 = n.dot(n);
		// parallel (or a free edge), or not in one plane
		if(n2 <= EPS * EPS * u.dot(u) * v.dot(v) || Math.abs(w.dot(n)) > EPS * Math.sqrt(n2) * (u.norm() + v.norm()))
			return null;
		// p + s.u = q + t.v
		double s = w.cross(v).dot(n) / n2, t = w.cross(u).dot(n) / n2;
		// Crossings within EPS of an end of either edge are refused, so no vertex is inserted on
		// an existing one.
		if(s <= EPS || s >= 1 - EPS || t <= EPS || t >= 1 - EPS)
			return null;
		return p.addConst(u.scale(s));
	}
}
