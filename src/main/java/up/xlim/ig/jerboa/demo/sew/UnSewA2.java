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
 * Unsews the orbit <0> of n0 from its alpha2 neighbour, undoing SewA2. The match is
 * refused when n0 is free in alpha2 (n1 would be n0 itself).
 */
public class UnSewA2 extends JerboaRuleGenerated {

	public UnSewA2(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "UnSewA2", "sew");

		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0), 3);
		left.add(ln0);
		left.add(ln1);
		hooks.add(ln0);
		// n1 is not a hook: it is reached from n0 by its alpha2 arc, dart by dart over the orbit
		// <0>.
		ln0.setAlpha(2, ln1);

		// Both sides keep their values: each part of a split orbit keeps what it had.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0), 3);
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0), 3);
		right.add(rn0);
		right.add(rn1);
		// Loops on both sides: after the rule every dart of both orbits is its own alpha2.
		rn0.setAlpha(2, rn0);
		rn1.setAlpha(2, rn1);

		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	/**
	 * Both nodes are kept, so no dart is created or deleted; any other index has no counterpart.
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
	 * Only n0 is passed; n1 follows from it.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}
}
