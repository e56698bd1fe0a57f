package up.xlim.ig.jerboa.demo.coraf;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Hook n0 on an alpha2-free edge: among the other alpha2-free edges with the same two end points,
 * the one whose face comes first turning around the edge (direction n0 to n0.alpha0, right hand)
 * from n0's face is sewn to it by SewA2. Refused when n0 is sewn or has no such partner.
 */
public class AngleArrangement extends JerboaRuleScript {

	private static final double EPS = 1e-6;

	public AngleArrangement(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "AngleArrangement", "coraf");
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
			throw new JerboaException("AngleArrangement: expects one hooked dart on the edge");
		JerboaDart n0 = hooks.dart(0, 0);
		if(n0.alpha(2) != n0)
			throw new JerboaException("AngleArrangement: the hooked edge is already sewn by alpha2");
		// axis runs from a, n0's point, to b, the point of n0.alpha(0).
		Point3 a = n0.ebd(0), b = n0.alpha(0).ebd(0), axis = new Point3(a, b);
		Point3 ref = side(n0, axis);
		JerboaDart best = null;
		double bestAngle = 0;
		// each partner edge is met once, by its dart at a
		for(JerboaDart d : gmap) {
			// Skips n0's own edge, sewn darts, and edges not running from a to b; an edge running
			// from b to a is only met through its dart at a.
			if(d == n0 || d == n0.alpha(0) || d.alpha(2) != d || !same(d.ebd(0), a) || !same(d.alpha(0).ebd(0), b))
				continue;
			double angle = axis.angle(ref, side(d, axis));
			// A face at or near n0's own direction becomes 2π, so it ranks last instead of first.
			if(angle <= EPS)
				angle += 2 * Math.PI;
			// Strict < keeps the first dart met in gmap order when angles tie.
			if(best == null || angle < bestAngle) {
				best = d;
				bestAngle = angle;
			}
		}
		if(best == null)
			throw new JerboaException("AngleArrangement: no other alpha2-free edge has the same end points");
		JerboaInputHooksGeneric sew = new JerboaInputHooksGeneric();
		sew.addCol(n0);
		sew.addCol(best);
		// SewA2 gets two hooks: n0, then the chosen partner.
		return modeler.getRule("SewA2").applyRule(gmap, sew);
	}

	/** Direction from the edge of d into its face, orthogonal to axis. */
	private static Point3 side(JerboaDart d, Point3 axis) {
		// From d's point to the far end of the adjacent edge (alpha1 then alpha0): a direction
		// into d's face.
		Point3 w = new Point3(d.<Point3>ebd(0), d.alpha(1).alpha(0).<Point3>ebd(0));
		// Removes the part along axis. Example: axis (2,0,0), w (1,1,0): w·axis=2, axis·axis=4,
		// result (0,1,0).
		return w.add(new Point3(axis).scale(-w.dot(axis) / axis.dot(axis)));
	}

	private static boolean same(Point3 p, Point3 q) {
		// Absolute distance tolerance, independent of the model's scale.
		return new Point3(p, q).norm() <= EPS;
	}
}
