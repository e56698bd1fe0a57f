/*
 * Sets the color embedding over the orbit <0,1,2> of a hooked dart to the Color3 held in volColor,
 * leaving the topology unchanged. The expression draws no random value: it returns that field.
 * Callers therefore set the color first, either through setVolColor or through the three-argument
 * applyRule, which does it before running the rule.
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

public class ColorRandomVol extends JerboaRuleGenerated {
	
	private transient JerboaRowPattern curleftPattern;
	
	/**
	 * This value is shared by every expression evaluation in one application, and it persists
	 * between applications until it is set again.
	 */
	protected Color3 volColor;
	
	public ColorRandomVol(JerboaEclatement modeler) throws JerboaException {
		super(modeler,"ColorRandomVol", "color");
		
		// The left node and the right node n0p both span the orbit <0,1,2> from the hook, so only
		// the color is rewritten.
		JerboaRuleNode n0 = new JerboaRuleNode(
			"n0",
			0,
			JerboaOrbit.orbit(0,1,2),
			3);
		left.add(n0);
		hooks.add(n0);

		// Aucune express. pour n0
		
		JerboaRuleNode n0p = new JerboaRuleNode(
			"n0",
			0,
			JerboaOrbit.orbit(0,1,2),
			3,
			new JerboaRuleExpression[]{
				new ColorRandomVolExprRn0color()});
			
		right.add(n0p);
		

		// Both calls derive from the node lists, so they must follow the additions above.
		computeEfficientTopoStructure();
	
		computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		// There is a one-to-one mapping between the single right node and the single left node.
		switch(i) {
			case 0:
				return 0;
		}
		return -1;
	}


	@Override
	public int attachedNode(int i) {
		switch(i) {
			case 0:
				return 0;
		}
		return -1;
	}

	/**
	 * The color is stored before applyRule because the expression reads the field while the rule
	 * runs. It stays set afterwards, so a later two-argument applyRule reuses it.
	 */
	public JerboaRuleResult applyRule(JerboaGMap map, JerboaDart sel, Color3 color) throws JerboaException {
		JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
		hooks.addCol(sel);
		this.setVolColor(color);
		return applyRule(map, hooks);
	}
	
	private class ColorRandomVolExprRn0color implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
		    curleftPattern = leftPattern;
		    // The same stored instance is returned on every evaluation.
		    return volColor;
		}

		@Override
		public String getName() {
			return "color";
		}

		@Override
		public int getEmbedding() {
			// This is the target embedding ID, resolved from the modeler's color embedding.
			return ((JerboaEclatement)modeler).getColor().getID();
		}
	}

	/**
	 * This is valid only after compute has assigned curleftPattern.
	 */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}

	public Color3 getVolColor() {
		return volColor;
	}

	public void setVolColor(Color3 _volColor) {
		this.volColor = _volColor;
	}
}
