/*
 * Removes one connected component of the G-map, starting from a single dart: the left side matches
 * orbit <0,1,2,3> around the hook and no right node is declared. The typed applyRule packs its
 * dart into a one-column hook set for the generic applyRule. IsoAndDeleteVolume runs this rule
 * right after IsolateVol has cut a volume loose.
 */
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
 * Deletes the whole connected component, orbit <0,1,2,3>, of the hooked dart.
 */
public class DeleteConnex extends JerboaRuleGenerated {

	public DeleteConnex(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "DeleteConnex", "suppression");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
		left.add(ln0);
		hooks.add(ln0);
		// Right side empty: every matched dart is removed.
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		// There is no right node, so no index has a left counterpart.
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
