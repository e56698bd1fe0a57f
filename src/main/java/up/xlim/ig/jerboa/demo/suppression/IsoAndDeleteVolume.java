package up.xlim.ig.jerboa.demo.suppression;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;

/**
 * Isolates the hooked volume (IsolateVol), which leaves it a connected component of its own, then
 * deletes it (DeleteConnex).
 */
public class IsoAndDeleteVolume extends JerboaRuleScript {

	public IsoAndDeleteVolume(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "IsoAndDeleteVolume", "suppression");
		// The orbit <0,1,2> is one volume; its alpha3 links reach other volumes, and IsolateVol
		// cuts them before the delete.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2), 3);
		left.add(ln0);
		hooks.add(ln0);
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		// IsolateVol checks the hooks before any change; after it, DeleteConnex cannot be refused.
		modeler.getRule("IsolateVol").applyRule(gmap, hooks);
		// In the other order, DeleteConnex would also remove the neighbours sewn by alpha3. The
		// result returned is DeleteConnex's, and IsolateVol's is dropped.
		return modeler.getRule("DeleteConnex").applyRule(gmap, hooks);
	}
}
