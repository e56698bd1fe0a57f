/*
 * Jerboa rule hooked on one node that matches the <0,1> orbit of a dart, one face, and only where
 * each matched dart is its own alpha 2 and alpha 3 neighbour. The right node keeps the darts and
 * both self-loops but lists the orbit as <1,0>, so by position alpha 0 pairs with alpha 1.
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

public class IsoFace extends JerboaRuleGenerated {
// generated

	private transient JerboaRowPattern curleftPattern;

	public IsoFace(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "IsoFace", "");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",0 , JerboaOrbit.orbit(0,1), 3);
		
		left.add(ln0);
		hooks.add(ln0);
		

		// These self-loops restrict matches to faces linked to nothing through alpha 2 or alpha 3.
		ln0.setAlpha(2, ln0);


		ln0.setAlpha(3, ln0);

		JerboaRuleNode rn0 = new JerboaRuleNode("n0",0 , JerboaOrbit.orbit(1,0), 3);
		
		right.add(rn0);
		

		rn0.setAlpha(2, rn0);


		rn0.setAlpha(3, rn0);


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
	 * Wraps the dart as the single hook column and delegates to the hook-based applyRule.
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
