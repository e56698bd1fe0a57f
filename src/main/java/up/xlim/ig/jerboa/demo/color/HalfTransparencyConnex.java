/*
 * Halves the alpha of the color over the ⟨0,1,2,3⟩ orbit of one dart, which in a generalized map
 * is the dart's full connected component. The left and right sides share one node n0 on that
 * orbit, whose sole expression computes the color. Calling applyRule with a dart makes it the
 * single hook. During application the expression copies red, green and blue from the matched
 * Color3 at embedding index 1 and divides alpha by two.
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

public class HalfTransparencyConnex extends JerboaRuleGenerated {
	private transient JerboaRowPattern curleftPattern;


	public HalfTransparencyConnex(JerboaEclatement modeler) throws JerboaException {
super(modeler,	"HalfTransparencyConnex",	"color");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1,2,3),	3);
		left.add(ln0);

		hooks.add(ln0);

		JerboaRuleNode	rn0 = new JerboaRuleNode("n0",	0,	JerboaOrbit.orbit(0,1,2,3),	3,	new HalfTransparencyConnexExprRn0color());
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
		// A single hook column, matching the one hooked node added in the constructor.
		____jme_hooks.addCol(n0);

		return applyRule(gmap, ____jme_hooks);

	}

	private class HalfTransparencyConnexExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			// Stored for n0(), which returns node 0 of the latest matched pattern.
			curleftPattern = leftPattern;
			// Worked example: an alpha of 0.8 becomes 0.4, then 0.2 on a second run, while an
			// alpha of 0 stays 0.
			Color3 c = (Color3)curleftPattern.getNode(0).ebd(1);
			// A new Color3: the matched one may be shared by other faces, and stays as it is.
			return new Color3(c.getR(), c.getG(), c.getB(), c.getA() / 2.0f);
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
