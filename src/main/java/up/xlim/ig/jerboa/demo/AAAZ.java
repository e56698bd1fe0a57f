/*
 * Jerboa rule hooked on n1, which matches the <0,2> orbit of the given dart, while n0 matches the
 * alpha 1 neighbours of those darts. Only n0 appears on the right, so n1's darts are removed.
 * Where n1's darts were paired by alpha 2, the matching n0 darts become paired by alpha 1.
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

public class AAAZ extends JerboaRuleGenerated {
// generated

	private transient JerboaRowPattern curleftPattern;

	public AAAZ(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "AAAZ", "");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0",0 , JerboaOrbit.orbit(-1,-1), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1",1 , JerboaOrbit.orbit(0,2), 3);
		
		left.add(ln0);
		left.add(ln1);
		hooks.add(ln1);
		

		// This alpha 1 link is how the matcher reaches n0 from the hook.
		ln1.setAlpha(1, ln0);


		// Self-loops on alpha 3, here and on n1, admit only darts that are their own alpha 3
		// neighbour; rn0 keeps the loop.
		ln0.setAlpha(3, ln0);


		ln1.setAlpha(3, ln1);

		JerboaRuleNode rn0 = new JerboaRuleNode("n0",0 , JerboaOrbit.orbit(-1,1), 3);
		
		right.add(rn0);
		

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

	/**
	 * Unlike reverseAssoc, index 0 also returns -1.
	 */
	@Override
	public int attachedNode(int i) { // MIRROR
		switch(i) {
		
		case 0:
			return -1;
		
		default:
			return -1;
		}
		
	}

	@Override
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n1)
			throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n1);
		
		return applyRule(gmap, ____jme_hooks);
	}
	
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}


	private JerboaDart n1() {
		return curleftPattern.getNode(1);
	}


}
