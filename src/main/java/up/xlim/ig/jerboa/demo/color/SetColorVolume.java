/*
 * Sets a single colour on every dart in the <0,1,2> orbit of one hooked dart, taking the colour
 * from the rule's select field. The constructor builds a one-node left pattern and a matching
 * right node, both named n0 over orbit <0,1,2>, and only the right node carries the colour
 * expression. The expression reads select only when the rule runs, so the parameterised applyRule
 * stores the colour before delegating.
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

public class SetColorVolume extends JerboaRuleGenerated {
	private transient JerboaRowPattern curleftPattern;
	/**
	 * Colour returned by the expression; it stays set after a run, so a later application without
	 * setSelect reuses it.
	 */
	protected Color3 select;

	public SetColorVolume(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "SetColorVolume", "color");

		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2),3);
		left.add(ln0);

		// n0 is the only hook, so the input hooks carry one dart for it, as the parameterised
		// applyRule adds.
		hooks.add(ln0);

		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2),3,
			new  SetColorVolumeExprRn0color()
);
		right.add(rn0);


		
	
		
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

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

	/**
	 * The colour is stored before delegating because the expression reads the field during the
	 * inherited applyRule.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Color3 select) throws JerboaException {
		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();
		inputHooks.addCol( n0 );
		this.setSelect(select);
		return this.applyRule(gmap, inputHooks);
	}

	private class SetColorVolumeExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return select;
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



	public Color3 getSelect() {
		return select;
	}

	public void setSelect(Color3 _select) {
		this.select = _select;
	}

}
