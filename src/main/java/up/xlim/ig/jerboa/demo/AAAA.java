/*
 * Jerboa rewriting rule with one hooked node that matches the orbit <0,1,2,3> of the given dart,
 * its whole connected component. The right node keeps those darts but lists the same dimensions
 * reversed, so by position alpha 0 pairs with alpha 3 and alpha 1 with alpha 2.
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

public class AAAA extends JerboaRuleGenerated {
// generated

	private transient JerboaRowPattern curleftPattern;

	public AAAA(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "AAAA", "");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",0 , JerboaOrbit.orbit(0,1,2,3), 3);
		
		left.add(ln0);
		hooks.add(ln0);
		

		JerboaRuleNode rn0 = new JerboaRuleNode("n0",0 , JerboaOrbit.orbit(3,2,1,0), 3);
		
		right.add(rn0);
		

		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();

		
	}




	/**
	 * Right node 0 comes from left node 0; any other index returns -1, meaning it has no left
	 * counterpart.
	 */
	@Override
	public int reverseAssoc(int i) { // MIRROR
		switch(i) {
		
		case 0:
			return 0;
		
		default:
			return -1;
		}
		
	}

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
	 * Puts the one dart into a single hook column and hands it to the hook-based applyRule
	 * overload.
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
