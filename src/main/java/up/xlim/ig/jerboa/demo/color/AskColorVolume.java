/*
 * Takes one hooked dart, reads the Color3 at its embedding 1 and asks for a color with it. The
 * answer is stored in the SetColorVolume rule by setSelect, and that rule is applied to the
 * unchanged hooks. setSelect must run before applyRule, since the color travels as rule state and
 * not as a hook. A null answer throws before any change.
 */
package up.xlim.ig.jerboa.demo.color;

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
import up.xlim.ig.jerboa.demo.ebds.Color3;

/**
 * Asks a color, the hooked dart's one offered by default, and sets it on its volume (SetColorVolume).
 */
public class AskColorVolume extends JerboaRuleScript {

	public AskColorVolume(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "AskColorVolume", "color");
		// The single left node covers the volume orbit <0,1,2>, so a dart anywhere in the volume
		// can serve as the hook.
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
		if (hooks.sizeCol() != 1)
			throw new JerboaException("AskColorVolume: expects one hooked dart");
		Color3 color = Color3.askColor(hooks.dart(0, 0).ebd(1));
		if (color == null)
			throw new JerboaException("AskColorVolume: no color given");
		// Throws a ClassCastException when the rule registered under that name has another class.
		SetColorVolume rule = (SetColorVolume) modeler.getRule("SetColorVolume");
		rule.setSelect(color);
		return rule.applyRule(gmap, hooks);
	}
}
