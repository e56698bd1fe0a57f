/*
 * Translates the vertex orbit (links 1, 2 and 3) around a hooked dart, adding vect to each point
 * embedding. The left and right patterns each hold one node. The right node's expression copies
 * the matched point and adds vect. midprocess always asks for the vector through askPoint, passing
 * the current one. applyRule with a dart and a vector fills the hook and the parameter, then
 * delegates to the generic applyRule.
 */
package up.xlim.ig.jerboa.demo.translation;

import java.util.List;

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

public class TranslateVertex extends JerboaRuleGenerated {

	/**
	 * Written by compute for each row so that n0() returns that row's dart.
	 */
	private transient JerboaRowPattern curleftPattern;
	protected Point3 vect;

	public TranslateVertex(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "TranslateVertex", "translation");

		JerboaRuleNode curn0_0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(1, 2, 3), 3);
		left.add(curn0_0);
		hooks.add(curn0_0);

		JerboaRuleNode curn0_1 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(1, 2, 3), 3, new TranslateVertexExprRn0point());
		right.add(curn0_1);

		computeEfficientTopoStructure();
		computeSpreadOperation();

		// Rule's parameters loading
		vect = new Point3(1, 0, 0);
	}

	@Override
	public int reverseAssoc(int i) {
		// Pairs right node 0 with left node 0; -1 for any other index.
		switch (i) {
		case 0:
			return 0;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch (i) {
		case 0:
			return 0;
		}
		return -1;
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Point3 vect) throws JerboaException{
	    // Hook Node:n0
		JerboaInputHooksGeneric genHooks = new JerboaInputHooksGeneric();
		genHooks.addCol(n0);
		// Parameters
		setVect(vect);
		return applyRule(gmap, genHooks);
	}

	private class TranslateVertexExprRn0point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// The stored point is copied before add, so vect (1,0,0) moves (5,5,5) to (6,5,5) in
			// the copy only.
			TranslateVertex.this.curleftPattern = leftPattern;
			Point3 point = ((Point3) TranslateVertex.this.curleftPattern.getNode(0).ebd(0));
			Point3 p = new Point3(point);
			return p.add(TranslateVertex.this.vect);
		}

		@Override
		public String getName() {
			return "point";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) TranslateVertex.this.modeler).getPoint().getID();
		}

	}

	public boolean hasMidprocess() {
		return true;
	}

	public boolean midprocess(JerboaGMap gmap, List<JerboaRowPattern> rowsRules) throws JerboaException {
		// The prompt runs on every application, even after setVect; a null answer makes midprocess
		// return false.
		vect = Point3.askPoint("Translation vector: ", vect);
		if (vect == null)
			return false;
		return true;
	}

	private JerboaDart n0() {
		return this.curleftPattern.getNode(0);
	}

	public Point3 getVect() {
		return this.vect;
	}

	public void setVect(Point3 _vect) {
		this.vect = _vect;
	}

}
