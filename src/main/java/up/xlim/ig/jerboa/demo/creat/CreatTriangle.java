/*
 * Builds a hookless rule whose right-hand side is one closed triangle face, so each application
 * adds six new darts and matches nothing in the map. The constructor makes six nodes, gives corner
 * points to the even ones and color and normal to n0 alone, joins them into one loop by alpha0 and
 * alpha1, and leaves alpha2 and alpha3 free. Each inner expression class returns a single value
 * for the embedding that getEmbedding names. Callers without a dart use applyRule(gmap), which
 * passes an empty hook set.
 */
package up.xlim.ig.jerboa.demo.creat;

import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleOperation;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleExpression;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.core.util.JerboaRuleGenerated;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Color3;
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Creates the triangle face (0,0) (1,0) (0,1) in the plane z = 0: six darts, free in alpha2 and
 * alpha3. Going round by alpha0 then alpha1 from n0: n0 (0,0) n1 (0,1), n2 (0,1) n3 (1,0),
 * n4 (1,0) n5 (0,0). Walked from a false dart (as a loaded face keeps its file
 * order), the corners run counterclockwise seen from +z, the side of its normal.
 */
public class CreatTriangle extends JerboaRuleGenerated {

	/**
	 * Registered as CreatTriangle in the creat group.
	 */
	public CreatTriangle(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "CreatTriangle", "creat");

		// n0 sets (0,0) and is the only node with a color and a normal; the others reach them
		// through the alpha0 and alpha1 links below.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3,
			new CreatTriangleExprRn0point(), new CreatTriangleExprRn0color(), new CreatTriangleExprRn0normal(),
			new CreatTriangleExprTrue(), new CreatTriangleExprPe(), new CreatTriangleExprPn(), new CreatTriangleExprPt(), new CreatTriangleExprPm());
		// n1 carries no point: through rn1.setAlpha(1, rn2) it sits at n2's corner (0,1).
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(), 3,
			new CreatTriangleExprFalse(), new CreatTriangleExprPe(), new CreatTriangleExprPn(), new CreatTriangleExprPt(), new CreatTriangleExprPm());
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(), 3,
			new CreatTriangleExprRn2point(),
			new CreatTriangleExprTrue(), new CreatTriangleExprPe(), new CreatTriangleExprPn(), new CreatTriangleExprPt(), new CreatTriangleExprPm());
		// n3 likewise takes (1,0) from n4.
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(), 3,
			new CreatTriangleExprFalse(), new CreatTriangleExprPe(), new CreatTriangleExprPn(), new CreatTriangleExprPt(), new CreatTriangleExprPm());
		JerboaRuleNode rn4 = new JerboaRuleNode("n4", 4, JerboaOrbit.orbit(), 3,
			new CreatTriangleExprRn4point(),
			new CreatTriangleExprTrue(), new CreatTriangleExprPe(), new CreatTriangleExprPn(), new CreatTriangleExprPt(), new CreatTriangleExprPm());
		// n5 takes (0,0) from n0, by the link rn5.setAlpha(1, rn0).
		JerboaRuleNode rn5 = new JerboaRuleNode("n5", 5, JerboaOrbit.orbit(), 3,
			new CreatTriangleExprFalse(), new CreatTriangleExprPe(), new CreatTriangleExprPn(), new CreatTriangleExprPt(), new CreatTriangleExprPm());
		// Right-hand side only: left is empty, so the rule never matches and every node is created
		// as a new dart.
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);
		right.add(rn4);
		right.add(rn5);

		// the three sides, then the three corners
		rn0.setAlpha(0, rn1);
		rn2.setAlpha(0, rn3);
		rn4.setAlpha(0, rn5);
		// Alpha1 joins each odd node to the next even one and n5 back to n0; with the three alpha0
		// sides this gives one cycle of six darts, two per corner.
		rn1.setAlpha(1, rn2);
		rn3.setAlpha(1, rn4);
		rn5.setAlpha(1, rn0);
		// a lone face: free in alpha2 and alpha3
		for(JerboaRuleNode rn : right) {
			rn.setAlpha(2, rn);
			rn.setAlpha(3, rn);
		}

		// Both run after every node and every link is set.
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	/**
	 * -1 for each index: no left node exists for a right node to stand for.
	 */
	@Override
	public int reverseAssoc(int i) {
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		return -1;
	}

	/** No hook: the rule always adds a new triangle. */
	public JerboaRuleResult applyRule(JerboaGMap gmap) throws JerboaException {
		// Empty hooks match the empty left-hand side.
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		return applyRule(gmap, ____jme_hooks);
	}

	// One point per corner, on the first dart of each: its alpha1 twin shares it.
	private class CreatTriangleExprRn0point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// Only even nodes carry a point; each application builds a new Point3 here.
			return new Point3(0, 0, 0);
		}
		@Override
		public String getName() { return "point"; }
		/**
		 * The cast reaches the getters of the JerboaEclatement given to the constructor; the ID
		 * picks the point embedding.
		 */
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPoint().getID(); }
	}

	private class CreatTriangleExprRn2point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			return new Point3(0, 1, 0);
		}
		@Override
		public String getName() { return "point"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPoint().getID(); }
	}

	private class CreatTriangleExprRn4point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// With n0 (0,0) and n2 (0,1), this third corner gives a right triangle whose two legs
			// of length 1 lie on the axes.
			return new Point3(1, 0, 0);
		}
		@Override
		public String getName() { return "point"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPoint().getID(); }
	}

	// Color and normal are given once, on n0, for the whole face.
	private class CreatTriangleExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// A color is drawn on each application.
			return Color3.randomColor();
		}
		@Override
		public String getName() { return "color"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getColor().getID(); }
	}

	private class CreatTriangleExprRn0normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// (0,0,1) is the normal of z = 0, the plane holding all three corners.
			return new Normal3(0, 0, 1);
		}
		@Override
		public String getName() { return "normal"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getNormal().getID(); }
	}

	// Orient alternates round the face: true on the even nodes, false on the odd ones.
	private class CreatTriangleExprTrue implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// Returned for n0, n2 and n4; each link joins one of these to a false node, for
			// example rn5-rn0 joins false to true.
			return true;
		}
		@Override
		public String getName() { return "orient"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getOrient().getID(); }
	}

	private class CreatTriangleExprFalse implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// Returned for n1, n3 and n5.
			return false;
		}
		@Override
		public String getName() { return "orient"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getOrient().getID(); }
	}

	// pe, pn, pt and pm start as null on every new dart.
	private class CreatTriangleExprPe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			return null;
		}
		@Override
		public String getName() { return "pe"; }
		/**
		 * Each of pe, pn, pt and pm has its own embedding ID, so four separate slots are set to
		 * null.
		 */
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPe().getID(); }
	}

	private class CreatTriangleExprPn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			return null;
		}
		@Override
		public String getName() { return "pn"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPn().getID(); }
	}

	private class CreatTriangleExprPt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			return null;
		}
		@Override
		public String getName() { return "pt"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPt().getID(); }
	}

	private class CreatTriangleExprPm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			return null;
		}
		@Override
		public String getName() { return "pm"; }
		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPm().getID(); }
	}
}
