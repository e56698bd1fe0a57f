/*
 * Translates one face by adding a vector to the point embedding of the darts in its orbit <0,1>.
 * The left and right nodes are the same, so only the point expression rewrites anything: it reads
 * the matched row's current point and adds vect. The vector is instance state. The three-argument
 * applyRule stores it through setVect before applying, and it stays set for later calls; it starts
 * at (1,0,0).
 */
package up.xlim.ig.jerboa.demo.translation;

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

public class TranslateFace extends JerboaRuleGenerated {

	private transient JerboaRowPattern curleftPattern;

	protected Point3 vect;
	public TranslateFace(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "TranslateFace", "translation");

		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1),3);
		left.add(ln0);
		hooks.add(ln0);

		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1),3,
			new TranslateFaceExprRn0point());
		right.add(rn0);

		computeEfficientTopoStructure();
		computeSpreadOperation();

		vect = new Point3(1,0,0);
	}

	/**
	 * The single right node corresponds to left node 0, and any other index returns -1.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch(i) {
			case 0: return 0;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch(i) {
			case 0: return 0;
		}
		return -1;
	}


	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Point3 vect)
		throws JerboaException {
		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();
		inputHooks.addCol(n0);
		// The vector is stored before applying so that the point expression reads it during this
		// application.
		setVect(vect);
		return applyRule(gmap, inputHooks);
	}


	private class TranslateFaceExprRn0point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
			JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
		throws JerboaException {
			curleftPattern = leftPattern;
			// Each matched row uses its own node 0. A point (0,2,0) with the default vector
			// (1,0,0) becomes (1,2,0).
			Point3 p = new Point3((Point3)curleftPattern.getNode(0).ebd(0));
			return p.add(vect);
		}

		@Override
		public String getName() {
			return "point";
		}

		@Override
		public int getEmbedding() {
			// The point embedding's ID tells the rule which embedding receives the computed sum.
			return ((JerboaEclatement) modeler).getPoint().getID();
		}
	}

	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}

	public Point3 getVect() {
		return vect;
	}

	public void setVect(Point3 _vect) {
		this.vect = _vect;
	}

}
