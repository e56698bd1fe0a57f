/*
 * Assigns a Color3 given by the caller to the ⟨0,1⟩ orbit of one dart, which in a generalized map
 * is the face holding it. The three-argument applyRule saves the color in select through
 * setSelect, wraps the dart as the single hook and calls the inherited applyRule. The inner
 * expression then returns select. Both sides hold only node n0 with the same orbit, whose sole
 * expression computes the color.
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

public class SetColorFace extends JerboaRuleGenerated {
	private transient JerboaRowPattern curleftPattern;
	protected Color3 select;



	public SetColorFace(JerboaEclatement modeler) throws JerboaException {
super(modeler,	"SetColorFace",	"color");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1),	3);
		left.add(ln0);

		hooks.add(ln0);

		JerboaRuleNode	rn0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1),	3,	new SetColorFaceExprRn0color());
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


	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Color3 select) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
 		// This must come before the delegation, because compute reads select during application.
 		// Calling the inherited applyRule directly reuses whatever select was last stored.
 		this.setSelect(select);
		return applyRule(gmap, ____jme_hooks);

	}

	private class SetColorFaceExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// The same reference is returned each time, so all values written by one call share
			// one Color3 object.
			return select;		}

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
	/** Accesseur de la variable utilisateur 'select' */
	public Color3	getSelect() {
		return select;
	}
	/** Modifieur de la variable utilisateur 'select' */
	public void setSelect(Color3 _select) {
		this.select = _select;
	}
}
