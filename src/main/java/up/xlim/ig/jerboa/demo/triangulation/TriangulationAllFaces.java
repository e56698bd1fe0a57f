/*
 * Splits every face of the connected component that holds the hooked dart into triangles around a
 * new centre vertex. The left node spans orbit <0,1,2,3>, so one application matches the whole
 * component. For each matched dart n0, the right side adds a dart n1 linked to n0 by alpha-1 and a
 * centre dart n2 linked to n1 by alpha-0. The inner expression classes fill the new darts'
 * embeddings with the face centre, orientation flags that alternate across each new link, and null
 * for pe, pn, pt and pm.
 */
package up.xlim.ig.jerboa.demo.triangulation;

import up.jerboa.core.JerboaDart;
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
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class TriangulationAllFaces extends JerboaRuleGenerated {

	/**
	 * Row pattern stored by the most recent expression call, and read back through n0().
	 */
	private transient JerboaRowPattern curleftPattern;

	public TriangulationAllFaces(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "TriangulationAllFaces", "triangulation");

		// The left orbit order <0,1,2,3> fixes what the right-node orbits mean: position k of a
		// right orbit names the alpha of the new dart that mirrors alpha-k of the matched dart,
		// and -1 drops that link.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3),3);
		left.add(ln0);
		hooks.add(ln0);

		// Position 1 holds -1, so n0 loses its old alpha-1 links while alpha-0, alpha-2 and
		// alpha-3 stay; setAlpha below gives alpha-1 to n1.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,-1,2,3),3);
		// Orbit <-1,2,-1,3>: alpha-2 of n1 follows alpha-1 of n0, and alpha-3 is kept. Alpha-0 and
		// alpha-1 are set explicitly.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(-1,2,-1,3),3,
			new TriangulationAllFacesExprRn1orient(),
			new TriangulationAllFacesExprRn1pe(),
			new TriangulationAllFacesExprRn1pn(),
			new TriangulationAllFacesExprRn1pt(),
			new TriangulationAllFacesExprRn1pm());
		// Orbit <1,2,-1,3>: alpha-1 and alpha-2 of n2 follow alpha-0 and alpha-1 of n0, so the
		// centre darts form a fan around the face.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(1,2,-1,3),3,
			new TriangulationAllFacesExprRn2point(),
			new TriangulationAllFacesExprRn2orient(),
			new TriangulationAllFacesExprRn2pe(),
			new TriangulationAllFacesExprRn2pn(),
			new TriangulationAllFacesExprRn2pt(),
			new TriangulationAllFacesExprRn2pm());
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);

		// Per original dart this builds the chain n0, alpha-1, n1, alpha-0, n2. The alpha-0 link
		// between n1 and n2 is the new edge from n0's vertex to the centre.
		rn0.setAlpha(1, rn1);
		rn1.setAlpha(0, rn2);

		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	/**
	 * Only n0 exists before the rule runs; n1 and n2 are created, so they have no left
	 * counterpart.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch(i) {
			case 0: return 0;
			case 1: return -1;
			case 2: return -1;
		}
		return -1;
	}

	/**
	 * All three right nodes hang on left node 0, so one n1 and one n2 are made for each matched
	 * dart. A square face of 8 darts gains 8 of each, giving 24 darts, which form 4 triangles of 6
	 * darts.
	 */
	@Override
	public int attachedNode(int i) {
		switch(i) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
		}
		return -1;
	}


	/**
	 * Wraps n0 as the single hook column and applies the rule; any dart of a component selects all
	 * of its faces.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0)
			throws JerboaException {
		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();
		inputHooks.addCol(n0);
		return applyRule(gmap, inputHooks);
	}


	private class TriangulationAllFacesExprRn1orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			// n1 takes the opposite of n0's flag at embedding index 2, since the two are one
			// alpha-1 step apart. If n0 is true, n1 is false, and n2, one alpha-0 step further on,
			// is true again.
			return !((Boolean)curleftPattern.getNode(0).ebd(2));
		}

		@Override
		public String getName() {
			return "orient";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getOrient().getID();
		}
	}

	private class TriangulationAllFacesExprRn1pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			// The new n1 dart gets null for pe; pn, pt and pm below, and n2's four matching
			// expressions, do the same.
			return null;
		}

		@Override
		public String getName() {
			return "pe";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPe().getID();
		}
	}

	private class TriangulationAllFacesExprRn1pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pn";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPn().getID();
		}
	}

	private class TriangulationAllFacesExprRn1pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pt";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPt().getID();
		}
	}

	private class TriangulationAllFacesExprRn1pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pm";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPm().getID();
		}
	}

	private class TriangulationAllFacesExprRn2point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			// Every dart of a face collects the same orbit, so all its centre darts receive one
			// shared point.
			curleftPattern = leftPattern;
			// Centre point: the middle of the face's vertices, collected from orbit <0,1> by the
			// point embedding (index 0). For a square (0,0),(2,0),(2,2),(0,2), the middle is
			// (1,1).
			return up.xlim.ig.jerboa.demo.ebds.Point3.middle(gmap.collect(curleftPattern.getNode(0),JerboaOrbit.orbit(0,1),0));
		}

		@Override
		public String getName() {
			return "point";
		}

		@Override
		public int getEmbedding() {
			// The point embedding's ID makes the returned middle the centre dart's point.
			return ((JerboaEclatement) modeler).getPoint().getID();
		}
	}

	private class TriangulationAllFacesExprRn2orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			// n2 keeps n0's flag unchanged because it sits two links away, first alpha-1 and then
			// alpha-0.
			return curleftPattern.getNode(0).ebd(2);
		}

		@Override
		public String getName() {
			return "orient";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getOrient().getID();
		}
	}

	private class TriangulationAllFacesExprRn2pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pe";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPe().getID();
		}
	}

	private class TriangulationAllFacesExprRn2pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pn";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPn().getID();
		}
	}

	private class TriangulationAllFacesExprRn2pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pt";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPt().getID();
		}
	}

	private class TriangulationAllFacesExprRn2pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pm";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPm().getID();
		}
	}

	/**
	 * Returns the matched dart of the row last stored by an expression's compute call.
	 */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}

}
