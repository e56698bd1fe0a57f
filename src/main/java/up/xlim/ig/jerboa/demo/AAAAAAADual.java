/*
 * Same rule layout as AAAA under its own name: one hooked node matching the full <0,1,2,3> orbit
 * of a dart. The node is kept on the right with its dimension list reversed, so by position alpha
 * 0 pairs with alpha 3 and alpha 1 with alpha 2.
 */
package up.xlim.ig.jerboa.demo;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.core.util.JerboaRuleGenerated;
import up.jerboa.exception.JerboaException;

public class AAAAAAADual extends JerboaRuleGenerated {
// generated

	private transient JerboaRowPattern curleftPattern;

	public AAAAAAADual(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "AAAAAAADual", "");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",0 , JerboaOrbit.orbit(0,1,2,3), 3);
		
		left.add(ln0);
		hooks.add(ln0);
		

		JerboaRuleNode rn0 = new JerboaRuleNode("n0",0 , JerboaOrbit.orbit(3,2,1,0), 3);
		
		right.add(rn0);
		

		// Both run after every left, right and hook node has been added.
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();

		
	}




	@Override
	public int reverseAssoc(int i) { // MIRROR
		switch(i) {
		
		case 0:
			return 0;
		
		default:
			return -1;
		}
		
	}

	/**
	 * Right node 0 is attached to left node 0; every other index gives -1.
	 */
	@Override
	public int attachedNode(int i) { // MIRROR
		switch(i) {
		
		case 0:
			return 0;
		
		default:
			return -1;
		}
		
	}

	/**
	 * The dart becomes the sole hook column before the generic application runs.
	 */
	@Override
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0)
			throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		
		return applyRule(gmap, ____jme_hooks);
	}
	
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}


}
