/*
 * Gives the ⟨0,1⟩ orbit of a chosen dart (the face, in a generalized map) a color produced by
 * Color3.randomColor. The rule keeps one node n0 on each side with the same orbit, and its only
 * expression computes the color. applyRule hooks the dart and delegates to the inherited
 * applyRule, during which the inner expression returns the new color.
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

public class ColorRandomFace extends JerboaRuleGenerated {
	private transient JerboaRowPattern curleftPattern;


	public ColorRandomFace(JerboaEclatement modeler) throws JerboaException {
super(modeler,	"ColorRandomFace",	"color");
		// The node is listed in both left and hooks, so the one dart passed to applyRule picks the
		// orbit to recolor.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1),	3);
		left.add(ln0);

		hooks.add(ln0);

		JerboaRuleNode	rn0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1),	3,	new ColorRandomFaceExprRn0color());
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

	private class ColorRandomFaceExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// The matched face's old color is never read, so the result depends only on
			// randomColor.
			return Color3.randomColor();
		}

		@Override
		public String getName() {
			return "color";
		}

		@Override
		public int getEmbedding() {
			// Names the embedding that is written: the ID of the modeler's color embedding.
			return ((JerboaEclatement)modeler).getColor().getID();
		}
	}

	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}
}
