/*
 * Replaces the color of the face orbit ⟨0,1⟩ reached from one dart with whatever Color3.askColor
 * returns for that face's present color, read from embedding index 1. Node n0 is the same on both
 * sides, and its only expression computes the color. Callers use applyRule with one dart, which
 * becomes the only hook column before the generic applyRule runs.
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

public class ColorChangeUI extends JerboaRuleGenerated {
	private transient JerboaRowPattern curleftPattern;


	public ColorChangeUI(JerboaEclatement modeler) throws JerboaException {
super(modeler,	"ColorChangeUI",	"color");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1),	3);
		left.add(ln0);

		hooks.add(ln0);

		JerboaRuleNode	rn0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1),	3,	new ColorChangeUIExprRn0color());
		this.right.add(rn0);
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();

	}



	/**
	 * With one node per side, right index 0 pairs with left index 0, and every other index returns
	 * -1.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch(i) {
		case 0: return 0;
		default: return -1;
		}
	}

	@Override
	public int attachedNode(int i) {
		switch(i) {
		case 0: return 0;
		default: return -1;
		}
	}


	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);

		return applyRule(gmap, ____jme_hooks);

	}

	private class ColorChangeUIExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// Kept in curleftPattern for n0(), which reads node 0 of the last matched pattern.
			curleftPattern = leftPattern;
			return Color3.askColor(((Color3)curleftPattern.getNode(0).ebd(1)));
		}

		@Override
		public String getName() {
			return "color";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getColor().getID();
		}
	}

	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}
}
