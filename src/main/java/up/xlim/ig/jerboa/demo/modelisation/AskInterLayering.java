/*
 * Wraps InterLayering so the split height comes from the console: it reads a ratio, sets it on the
 * shared InterLayering instance, then applies that rule with the same hooks and returns its
 * result.
 */
package up.xlim.ig.jerboa.demo.modelisation;

import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Asks the height ratio of the new face (0.5 by default) and applies InterLayering on the hook.
 */
public class AskInterLayering extends JerboaRuleScript {

	public AskInterLayering(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "AskInterLayering", "modelisation");
		// Only one hooked dart is declared here; InterLayering itself checks that the hooked face
		// has the required shape.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);
		left.add(ln0);
		hooks.add(ln0);
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		InterLayering rule = (InterLayering)modeler.getRule("InterLayering");
		// An empty line or the end of input keeps 0.5, and the ratio stays set on the shared rule
		// for its later calls.
		rule.setRatioH(Point3.askDouble("Height ratio of the new face: ", 0.5));
		return rule.applyRule(gmap, hooks);
	}
}
