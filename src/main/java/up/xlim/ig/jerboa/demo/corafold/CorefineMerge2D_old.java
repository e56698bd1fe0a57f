/*
 * Corefines two hooked coplanar faces, then sews by alpha2 each pair of their free edges that
 * coincide, so the two faces end up joined along the sides they share. Corefine2D_old does the
 * splitting and the coplanarity check; the loops here only compare end points within EPS and call
 * SewA2.
 */
package up.xlim.ig.jerboa.demo.corafold;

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
 * Hooks n0, n1 on two coplanar faces: Corefine2D_old, then SewA2 on every pair of alpha2-free
 * edges, one of each face, that have the same two end points.
 */
public class CorefineMerge2D_old extends JerboaRuleScript {

	/**
	 * Absolute distance, in model units, under which two points count as one.
	 */
	private static final double EPS = 1e-6;

	public CorefineMerge2D_old(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "CorefineMerge2D_old", "corafold");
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
		// Edges are collected only after this, so the pieces made by the splits are the ones
		// compared.
		modeler.getRule("Corefine2D_old").applyRule(gmap, hooks);
		for(JerboaDart e : gmap.collect(hooks.dart(0, 0), Corefine2D_old.FACE, Corefine2D_old.EDGE))
			for(JerboaDart f : gmap.collect(hooks.dart(1, 0), Corefine2D_old.FACE, Corefine2D_old.EDGE)) {
				// f's dart at e's point
				JerboaDart g = same(f, e) ? f : f.alpha(0);
				// Example: e from (0,0) to (1,0), f from (1,0) to (0,0): f is not at e's point, so
				// g is f.alpha(0) at (0,0), whose other end (1,0) matches e's other end, and e and
				// g are sewn.
				if(e.alpha(2) == e && g.alpha(2) == g && same(g, e) && same(g.alpha(0), e.alpha(0))) {
					JerboaInputHooksGeneric sew = new JerboaInputHooksGeneric();
					sew.addCol(e);
					sew.addCol(g);
					modeler.getRule("SewA2").applyRule(gmap, sew);
				}
			}
		return null;
	}

	/**
	 * Holds when the Point3 built from the two darts' points has norm at most EPS.
	 */
	private static boolean same(JerboaDart a, JerboaDart b) {
		return new Point3(a.<Point3>ebd(0), b.<Point3>ebd(0)).norm() <= EPS;
	}
}
