/*
 * Scales a connected component by coefficients the user types in. apply prompts for a Point3, with
 * 1,1,1 offered as the default, and passes it to the modeler's Scale rule through setCoefs. It
 * then runs Scale with the same hooks. setCoefs is called first so that the run uses the values
 * just entered.
 */
package up.xlim.ig.jerboa.demo.transform;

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
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Asks scale coefficients (default 1,1,1) and applies Scale on the hooked connected component.
 */
public class AskScale extends JerboaRuleScript {

	public AskScale(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "AskScale", "transform");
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
		Point3 coefs = Point3.askPoint("Scale coefs: ", new Point3(1,1,1));
		// A null answer stops the script with an exception before Scale is touched, so the map is
		// left as it was.
		if (coefs == null)
			throw new JerboaException("AskScale: no coefficients given");
		// The cast throws ClassCastException if the modeler holds a rule of another type under the
		// name Scale.
		Scale rule = (Scale) modeler.getRule("Scale");
		rule.setCoefs(coefs);
		// The hooks are passed on unchanged, so Scale gets the same dart as this script.
		return rule.applyRule(gmap, hooks);
	}
}
