/*
 * Rewrites the color embedding over the orbit <0,1,2,3> of a hooked dart without changing the
 * topology. The left and right nodes share the same orbit and name, so only the value computed by
 * the inner expression differs after application. Each call to that expression returns a fresh
 * Color3.randomColor(), and the expression records the left pattern so that n0() can read the
 * matched dart.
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
 * Rule that gives each face (color orbit <0,1>) of the connected component, the orbit <0,1,2,3>,
 * its own random color.
 */
public class ColorRandomConnex extends JerboaRuleGenerated {
	
	private transient JerboaRowPattern curleftPattern;
	
	public ColorRandomConnex(JerboaEclatement modeler) throws JerboaException {
		super(modeler,"ColorRandomConnex", "color");
		
		// The node matches everything reachable from the hook through links 0 to 3, and the same
		// node also serves as the hook.
		JerboaRuleNode n0 = new JerboaRuleNode(
			"n0",
			0,
			JerboaOrbit.orbit(0,1,2,3),
			3);
		left.add(n0);
		hooks.add(n0);

		// Aucune express. pour n0
		
		JerboaRuleNode n0p = new JerboaRuleNode(
			"n0",
			0,
			JerboaOrbit.orbit(0,1,2,3),
			3,
			new JerboaRuleExpression[]{
				new ColorRandomConnexExprRn0color()});
			
		right.add(n0p);
		

		// These two calls must come after the left, right and hook lists are filled, since both
		// are computed from them.
		computeEfficientTopoStructure();
	
		computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		// There is one right node and one left node, so 0 maps to 0 and every other index has no
		// counterpart.
		switch(i) {
			case 0:
				return 0;
		}
		return -1;
	}


	@Override
	public int attachedNode(int i) {
		// The right node 0 is attached to left node 0; other indices return -1.
		switch(i) {
			case 0:
				return 0;
		}
		return -1;
	}

	@Override
	public JerboaRuleResult applyRule(JerboaGMap map, JerboaDart sel)
			throws JerboaException {
		// The single selected dart becomes the one hook column that node n0 needs.
		JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
		hooks.addCol(sel);
		return applyRule(map, hooks);
	}

	private class ColorRandomConnexExprRn0color implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
		    // The left pattern is stored for n0() even though this expression never reads the old
		    // color.
		    curleftPattern = leftPattern;
		    		    
			// A new random color is produced on every evaluation, and the old color is not
			// consulted.
			return Color3.randomColor();
		}

		@Override
		public String getName() {
			return "color";
		}

		@Override
		public int getEmbedding() {
			// The embedding ID is read from the modeler at each call, so the result goes into
			// whatever slot the modeler's color embedding uses.
			return ((JerboaEclatement)modeler).getColor().getID();
		}
	}

	/**
	 * This only works after compute has stored a pattern; before that, curleftPattern is null.
	 */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}
}
