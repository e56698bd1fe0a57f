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
import up.xlim.ig.jerboa.demo.coraf.Corefine1D;
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Hooks n0, n1 on two coplanar faces: Corefine1D on every pair of crossing edges, one of each
 * face, until no edge of one crosses an edge of the other. Refused when the faces are not
 * coplanar; two faces that do not cross are left as they are.
 */
public class Corefine2D_old extends JerboaRuleScript {

	private static final double EPS = 1e-6;
	/**
	 * With EDGE as the collect key, FACE gives one dart per edge of a face; both are reused by
	 * other corafold rules.
	 */
	static final JerboaOrbit FACE = JerboaOrbit.orbit(0,1), EDGE = JerboaOrbit.orbit(0);

	public Corefine2D_old(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "Corefine2D_old", "corafold");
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
		// Refused before any split, so faces out of one plane stay as they are.
		checkCoplanar(gmap, hooks, "Corefine2D_old");
		JerboaInputHooksGeneric pair;
		// each split makes new edges: look again from the start
		while((pair = crossingPair(gmap, hooks.dart(0, 0), hooks.dart(1, 0))) != null)
			modeler.getRule("Corefine1D").applyRule(gmap, pair);
		return null;
	}

	/** The first edge of f0's face and edge of f1's face that cross, as hooks; null if none. */
	private static JerboaInputHooksGeneric crossingPair(JerboaGMap gmap, JerboaDart f0, JerboaDart f1) {
		// Collected again on each call, as splits add edges; the first crossing in collect order
		// wins.
		for(JerboaDart e : gmap.collect(f0, FACE, EDGE))
			for(JerboaDart f : gmap.collect(f1, FACE, EDGE))
				if(Corefine1D.crossing(e, f) != null) {
					JerboaInputHooksGeneric pair = new JerboaInputHooksGeneric();
					pair.addCol(e);
					pair.addCol(f);
					return pair;
				}
		return null;
	}

	/** Refuses unless two faces are hooked and every corner of n1's face lies in n0's plane. */
	static void checkCoplanar(JerboaGMap gmap, JerboaInputHooks hooks, String rule) throws JerboaException {
		// Exactly two hook columns are accepted.
		if(hooks.sizeCol() != 2)
			throw new JerboaException(rule + ": expects two hooked darts, one on each face");
		Point3 o = hooks.dart(0, 0).ebd(0);
		// The plane is taken from n0's face only; n1's face is tested against it.
		Normal3 nrm = Normal3.computeNewellMethod(hooks.dart(0, 0));
		for(Point3 p : gmap.<Point3>collect(hooks.dart(1, 0), FACE, 0)) {
			Point3 op = new Point3(o, p);
			// The allowance grows with distance from o: 1e-6 at o itself, about 1.001e-3 at |op| =
			// 1000.
			if(Math.abs(op.dot(nrm)) > EPS * (1 + op.norm()))
				throw new JerboaException(rule + ": the two faces are not in one plane");
		}
	}
}
