package up.xlim.ig.jerboa.demo.sew;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.core.util.JerboaRuleGenerated;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;

/**
 * Sews the face <0,1> of n0 to the face <0,1> of n1 by alpha3, dart by dart; both must be free in
 * alpha3. The vertices that become one keep n0's point.
 */
public class SewA3 extends JerboaRuleGenerated {

	public SewA3(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "SewA3", "sew");

		// The orbit <0,1> is the whole face of the hook, its darts paired in order with those of
		// n1's face.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,1), 3);
		left.add(ln0);
		left.add(ln1);
		hooks.add(ln0);
		hooks.add(ln1);
		// both sides free in alpha3, otherwise the match is refused
		ln0.setAlpha(3, ln0);
		ln1.setAlpha(3, ln1);

		// No expression: an orbit that becomes one keeps the value of the first kept node, so
		// n0 comes first.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,1), 3);
		right.add(rn0);
		right.add(rn1);
		// One arc links both ways: each dart of n0's face gets its paired dart of n1's face as
		// alpha3, and that dart gets it back.
		rn0.setAlpha(3, rn1);

		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	/**
	 * Right node i stands for left node i, so both nodes keep their darts; any other index has no
	 * counterpart.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch(i) {
			case 0: return 0;
			case 1: return 1;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch(i) {
			case 0: return 0;
			case 1: return 1;
		}
		return -1;
	}

	/**
	 * The first dart is n0, the side whose point survives the sewing.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, JerboaDart n1) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		____jme_hooks.addCol(n1);
		return applyRule(gmap, ____jme_hooks);
	}
}
