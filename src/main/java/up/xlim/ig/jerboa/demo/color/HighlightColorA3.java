/*
 * Generated rule whose left pattern matches the hooked face n0 and its alpha3 neighbour face n1.
 * The right pattern keeps both nodes with the same alpha3 link and only recomputes n1's color
 * embedding, through the inner expression. The expression stores the matched left row in
 * curleftPattern, so that n0() reads node 0 of that row; compute must set the field before calling
 * n0(). reverseAssoc and attachedNode map each right node to the left node of the same index, so
 * no dart is created or deleted.
 */
package up.xlim.ig.jerboa.demo.color;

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
import up.xlim.ig.jerboa.demo.ebds.Color3;

/**
 * The face behind the hooked face, its alpha3 neighbour n1, takes the hooked face's color. A face
 * with no alpha3 neighbour is refused (n1 would be n0 itself).
 */
public class HighlightColorA3 extends JerboaRuleGenerated {
	/**
	 * Holds the row being processed by the expression; it is transient and set again on every
	 * compute call.
	 */
	private transient JerboaRowPattern curleftPattern;

	public HighlightColorA3(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "HighlightColorA3", "color");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,1), 3);
		left.add(ln0);
		left.add(ln1);
		hooks.add(ln0);
		ln0.setAlpha(3, ln1);

		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		// Only rn1 carries an expression, so only the face behind changes color and n0 keeps its
		// own.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,1), 3, new HighlightColorA3ExprRn1color());
		right.add(rn0);
		right.add(rn1);
		rn0.setAlpha(3, rn1);
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		switch(i) {
		case 0: return 0;
		case 1: return 1;
		default: return -1;
		}
	}

	@Override
	public int attachedNode(int i) {
		switch(i) {
		case 0: return 0;
		case 1: return 1;
		default: return -1;
		}
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}

	private class HighlightColorA3ExprRn1color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// A copy, so the face behind does not share the hooked face's Color3 object.
			Color3 c = n0().ebd(1);
			return new Color3(c.getR(), c.getG(), c.getB(), c.getA());
		}

		@Override
		public String getName() {
			return "color";
		}

		@Override
		public int getEmbedding() {
			// The value written goes to the modeler's color embedding, whose ID is looked up on
			// each call.
			return ((JerboaEclatement)modeler).getColor().getID();
		}
	}

	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}
}
