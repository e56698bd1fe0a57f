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
 * Sews the orbit <3> of n0 to the orbit <3> of n1 by alpha1, dart by dart; both must be free in
 * alpha1. The two vertices become one and keep n0's point, the two faces keep n0's color and
 * normal.
 */
public class SewA1 extends JerboaRuleGenerated {

	public SewA1(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "SewA1", "sew");

		// Both nodes take the orbit <3> of their hook, so n0 and n1 are each a dart with its
		// alpha3 neighbour, and the two orbits are paired dart by dart in the same order.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(3), 3);
		left.add(ln0);
		left.add(ln1);
		hooks.add(ln0);
		hooks.add(ln1);
		// both sides free in alpha1, otherwise the match is refused
		ln0.setAlpha(1, ln0);
		ln1.setAlpha(1, ln1);

		// No expression: an orbit that becomes one keeps the value of the first kept node, so
		// n0 comes first.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(3), 3);
		right.add(rn0);
		right.add(rn1);
		// One arc links both ways: each dart of n0's orbit gets its paired dart of n1's orbit as
		// alpha1, and that dart gets it back.
		rn0.setAlpha(1, rn1);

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
	 * The first dart is n0, the side whose values survive the sewing.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, JerboaDart n1) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		____jme_hooks.addCol(n1);
		return applyRule(gmap, ____jme_hooks);
	}
}
