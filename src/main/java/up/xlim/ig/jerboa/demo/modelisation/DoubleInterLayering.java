/*
 * Defines a script rule on a single hooked dart that applies the InterLayering rule twice to that
 * same dart, first after setRatioH(2/3) and then after setRatioH(0.5).
 */
package up.xlim.ig.jerboa.demo.modelisation;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;

public class DoubleInterLayering extends JerboaRuleScript {

	public   DoubleInterLayering(JerboaEclatement modeler) throws JerboaException {
		super(modeler,"DoubleInterLayering", "modelisation");

// Both graphs hold one node with an empty orbit, so the rule only fixes the single-dart hook that
// apply reads.
JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(),
			3);
		left.add(ln0);
		hooks.add(ln0);
		


		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(),
			3);
		right.add(rn0);
		
		

		
	}

	@Override
	public int reverseAssoc(int i) {
		switch(i) {
				case 0 : return 0;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch(i) {
				case 0 : return 0;
		}
		return -1;
	}
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0)throws  JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}
	private transient JerboaRowPattern curleftPattern;

	@Override 
	public JerboaRuleResult apply(JerboaGMap gmap,JerboaInputHooks hooks) throws JerboaException {
// Each ratio is set on the rule fetched by name just before its matching application, so the first
// pass runs with 2/3 and the second with 0.5.
double ratio0 = 2.0/3.0;
((InterLayering)modeler.getRule("InterLayering")).setRatioH(ratio0);
JerboaInputHooksGeneric _v_hook0 = new JerboaInputHooksGeneric();
// hooks.dart(0,0) is the first dart of the only hook column, and both passes reuse it.
_v_hook0.addCol(hooks.dart(0,0));
((InterLayering)modeler.getRule("InterLayering")).applyRule(gmap,_v_hook0);
double ratio1 = 0.5;
((InterLayering)modeler.getRule("InterLayering")).setRatioH(ratio1);
JerboaInputHooksGeneric _v_hook1 = new JerboaInputHooksGeneric();
_v_hook1.addCol(hooks.dart(0,0));
((InterLayering)modeler.getRule("InterLayering")).applyRule(gmap,_v_hook1);
 // The results of both passes are dropped, and callers receive null.
 return null;
	}
	
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}
}
