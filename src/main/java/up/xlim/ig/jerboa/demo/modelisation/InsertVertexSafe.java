package up.xlim.ig.jerboa.demo.modelisation;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Inserts a vertex at loc in the hooked edge (SplitEdge, then loc as the new point), only when loc
 * lies on the edge strictly between its ends; otherwise returns null and changes nothing.
 */
public class InsertVertexSafe extends JerboaRuleScript {

	/** Relative tolerance: to the edge's length for the distance to the line, and on the ends. */
	private static final double EPS = 1e-6;

	/**
	 * Set through setLoc before applying and kept across calls; null makes apply do nothing.
	 */
	protected Point3 loc;

	public InsertVertexSafe(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "InsertVertexSafe", "modelisation");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);
		left.add(ln0);
		hooks.add(ln0);
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		if(hooks.sizeCol() != 1)
			throw new JerboaException("InsertVertexSafe: expects one hooked dart on the edge");
		JerboaDart n0 = hooks.dart(0, 0);
		if(loc == null || !isInside(n0.<Point3>ebd(0), n0.alpha(0).<Point3>ebd(0), loc))
			return null;
		JerboaRuleResult res = modeler.getRule("SplitEdge").applyRule(gmap, hooks);
		// the darts of the new vertex (SplitEdge's n1) take loc in place of the middle
		Point3 p = new Point3(loc);
		for(JerboaDart d : res.get(1))
			d.setEmbedding(((JerboaEclatement)modeler).getPoint().getID(), p);
		return res;
	}

	/** p on the segment [a,b], strictly between a and b (false for a free edge, where a == b). */
	private static boolean isInside(Point3 a, Point3 b, Point3 p) {
		Point3 ab = new Point3(a, b), ap = new Point3(a, p);
		// t is p's place along ab, 0 at a and 1 at b. Example: a = (0,0,0), b = (2,0,0), p =
		// (0.5,0,0) gives len2 = 4, t = 0.25, cross 0: inside. With len2 = 0, t is NaN or
		// infinite, and len2 > 0 rejects it.
		double len2 = ab.dot(ab), t = ap.dot(ab) / len2;
		// |ap x ab| is the distance to the line times |ab|, so the bound EPS * len2 means a
		// distance of at most EPS * |ab|.
		return len2 > 0 && t > EPS && t < 1 - EPS && ap.cross(ab).norm() <= EPS * len2;
	}

	public void setLoc(Point3 _loc) { this.loc = _loc; }
}
