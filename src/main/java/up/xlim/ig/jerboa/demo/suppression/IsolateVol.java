package up.xlim.ig.jerboa.demo.suppression;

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
 * Unsews alpha3 on every face of the hooked volume, orbit <0,1,2>: the volume and its former
 * neighbours keep their darts and embeddings.
 */
public class IsolateVol extends JerboaRuleGenerated {

	public IsolateVol(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "IsolateVol", "suppression");
		// The left orbit has no 3, so the alpha3 neighbours lie outside the match and only lose
		// their link.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2), 3);
		left.add(ln0);
		hooks.add(ln0);
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2), 3);
		right.add(rn0);
		// Loop on alpha3: every dart of the volume becomes free in alpha3.
		rn0.setAlpha(3, rn0);
		computeEfficientTopoStructure();
		computeSpreadOperation();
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
}
