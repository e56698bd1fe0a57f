/*
 * Rewrites the color of the ⟨0,1⟩ orbit around a given dart, which in a generalized map is the
 * face holding it. The left and right sides each hold only node n0 with that orbit, and the rule's
 * sole expression computes the color. applyRule wraps the dart as the single hook and delegates to
 * the inherited applyRule. While that runs, the inner expression stores the matched pattern and
 * returns what Color3.askColor gives back for the face's current color.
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

public class ChangeColorFace extends JerboaRuleGenerated {
	/**
	 * Set by compute on each application and read by n0(). It is null until the rule has been
	 * applied once.
	 */
	private transient JerboaRowPattern curleftPattern;


	public ChangeColorFace(JerboaEclatement modeler) throws JerboaException {
super(modeler,	"ChangeColorFace",	"color");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1),	3);
		left.add(ln0);

		hooks.add(ln0);

		// The right node has the same name and orbit as the left one, and its expression supplies
		// the new color.
		JerboaRuleNode	rn0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1),	3,	new ChangeColorFaceExprRn0color());
		this.right.add(rn0);
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();

	}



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

	private class ChangeColorFaceExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// The current Color3 is read from embedding index 1 and passed to askColor, whose
			// return value becomes the new color.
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
