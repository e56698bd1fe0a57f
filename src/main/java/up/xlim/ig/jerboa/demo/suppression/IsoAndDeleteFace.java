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
 * Deletes the hooked face, orbit <0,1>. Its alpha2 and alpha3 neighbours stay and become free
 * where they were sewn to it.
 */
public class IsoAndDeleteFace extends JerboaRuleGenerated {

	public IsoAndDeleteFace(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "IsoAndDeleteFace", "suppression");
		// Only the orbit <0,1> is matched, so the alpha2 and alpha3 neighbours lie outside the
		// match and are kept.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		left.add(ln0);
		hooks.add(ln0);
		// Right side empty: the face is removed, which unsews it from the darts around it.
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		return -1;
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}
}
