package up.xlim.ig.jerboa.demo.corafold;

import java.util.List;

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
import up.xlim.ig.jerboa.demo.coraf.Corefine1D;
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Hooks n0 on an outer face, n1 on an inner face of the same plane: when every vertex of n1's
 * face lies inside n0's face and no edges cross, InsertEdge joins the nearest pair of vertices
 * (one of each), so n1's boundary becomes a hole of n0's face: one face goes round both.
 */
public class TreatInclusionExperimental extends JerboaRuleScript {

	public TreatInclusionExperimental(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "TreatInclusionExperimental", "corafold");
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
		// Also refuses anything but two hook columns.
		Corefine2D_old.checkCoplanar(gmap, hooks, "TreatInclusionExperimental");
		JerboaDart n0 = hooks.dart(0, 0), n1 = hooks.dart(1, 0);
		// The inclusion needs two distinct faces.
		if(gmap.orbit(n0, Corefine2D_old.FACE).contains(n1))
			throw new JerboaException("TreatInclusionExperimental: n0 and n1 are on one face");
		// Orbit <1> inside the face gives one dart per vertex; these lists feed the nearest-pair
		// search.
		List<JerboaDart> outer = gmap.collect(n0, Corefine2D_old.FACE, JerboaOrbit.orbit(1));
		List<JerboaDart> inner = gmap.collect(n1, Corefine2D_old.FACE, JerboaOrbit.orbit(1));
		Normal3 nrm = Normal3.computeNewellMethod(n0);
		// Every vertex is tested, so a single vertex outside refuses the whole rule.
		for(JerboaDart v : inner)
			if(!inside(n0, v.ebd(0), nrm))
				throw new JerboaException("TreatInclusionExperimental: a vertex of n1's face is not inside n0's face");
		for(JerboaDart e : gmap.collect(n0, Corefine2D_old.FACE, Corefine2D_old.EDGE))
			for(JerboaDart f : gmap.collect(n1, Corefine2D_old.FACE, Corefine2D_old.EDGE))
				if(Corefine1D.crossing(e, f) != null)
					throw new JerboaException("TreatInclusionExperimental: an edge of n1's face crosses n0's face");
		JerboaDart a = null, b = null;
		// A face always yields at least one dart, so a and b end up set; on ties the first pair
		// found is kept.
		for(JerboaDart u : outer)
			for(JerboaDart v : inner)
				if(a == null || dist(u, v) < dist(a, b)) {
					a = u;
					b = v;
				}
		// orient alternates across the new edge's alpha1 links: b's flag opposite to a's
		if(b.ebd(2).equals(a.ebd(2)))
			b = b.alpha(1);
		JerboaInputHooksGeneric join = new JerboaInputHooksGeneric();
		join.addCol(a);
		join.addCol(b);
		return modeler.getRule("InsertEdge").applyRule(gmap, join);
	}

	/** p inside the face of d (normal nrm): the angles seen from p sum up to one turn. */
	private static boolean inside(JerboaDart d, Point3 p, Normal3 nrm) {
		// Inside, the angles add up to about one turn (2π); outside, to about 0; π splits the two.
		// At the centre of the unit square: four angles of π/2, 2π.
		double turn = 0;
		JerboaDart cur = d;
		do {
			turn += nrm.angle(new Point3(p, cur.<Point3>ebd(0)), new Point3(p, cur.alpha(0).<Point3>ebd(0)));
			// alpha0 then alpha1 steps to the next edge; the walk ends back at d.
			cur = cur.alpha(0).alpha(1);
		} while(cur != d);
		return Math.abs(turn) > Math.PI;
	}

	private static double dist(JerboaDart u, JerboaDart v) {
		return new Point3(u.<Point3>ebd(0), v.<Point3>ebd(0)).norm();
	}
}
