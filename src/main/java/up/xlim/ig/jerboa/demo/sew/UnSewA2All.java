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
 * Removes every alpha2 link of the connected component of n0: its faces are no longer sewn to
 * each other by alpha2. The vertices that split keep their point.
 */
public class UnSewA2All extends JerboaRuleGenerated {

	public UnSewA2All(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "UnSewA2All", "sew");

		// The whole component is matched from one hook, so every alpha2 link in it is reached.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
		left.add(ln0);
		hooks.add(ln0);

		// -1 drops the alpha2 links of the whole component
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,-1,3), 3);
		right.add(rn0);

		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	/**
	 * The single node is kept: the same darts stay, only their alpha2 changes.
	 */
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
	 * A component with no alpha2 link still matches; its links are then left as they are.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}
}
