/*
 * Starting from one hooked dart, collects one dart per volume, orbit <0,1,2>, inside that dart's
 * connected component, orbit <0,1,2,3>. ColorRandomVol is applied to each collected dart with a
 * newly drawn Color3.randomColor(). Darts outside the component are left untouched. The script
 * returns null instead of a rule result of its own.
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
 * Gives a random color to every volume of the hooked connected component (ColorRandomVol).
 */
public class ColorGmapPerVolForConnex extends JerboaRuleScript {

	public ColorGmapPerVolForConnex(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ColorGmapPerVolForConnex", "color");
		// n0 spans the whole connected component and is the only hook.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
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
		// The component is taken from hooks.dart(0, 0), so exactly one hook column is required.
		if (hooks.sizeCol() != 1)
			throw new JerboaException("ColorGmapPerVolForConnex: expects one hooked dart");
		// The cast throws if the rule registered as ColorRandomVol is of another class.
		ColorRandomVol rule = (ColorRandomVol) modeler.getRule("ColorRandomVol");
		// One dart per volume of the component.
		for (JerboaDart d : gmap.collect(hooks.dart(0, 0), JerboaOrbit.orbit(0,1,2,3), JerboaOrbit.orbit(0,1,2)))
			rule.applyRule(gmap, d, Color3.randomColor());
		return null;
	}
}
