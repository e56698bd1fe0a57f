package up.xlim.ig.jerboa.demo.coraf;

import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.core.util.JerboaRuleGenerated;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;

/**
 * Removes the hooked edge when both its sides lie in one face (an edge joining a hole to the
 * boundary, left by corefinement): the edges around each of its ends are joined by alpha1.
 * The face may split in two; both parts keep its values.
 */
public class Deseb extends JerboaRuleGenerated {

	public Deseb(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "Deseb", "coraf");

		// the edge: n0 -a0- n1, n2 -a0- n3 on its other side; n4..n7 their alpha1 neighbours
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode ln2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode ln3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode ln4 = new JerboaRuleNode("n4", 4, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode ln5 = new JerboaRuleNode("n5", 5, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode ln6 = new JerboaRuleNode("n6", 6, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode ln7 = new JerboaRuleNode("n7", 7, JerboaOrbit.orbit(3), 3);
		left.add(ln0);
		left.add(ln1);
		left.add(ln2);
		left.add(ln3);
		left.add(ln4);
		left.add(ln5);
		left.add(ln6);
		left.add(ln7);
		hooks.add(ln0);
		ln0.setAlpha(0, ln1);
		ln2.setAlpha(0, ln3);
		// n0-n2 and n1-n3 by alpha2 are the two sides of the edge; the precondition requires both
		// sides in one face.
		ln0.setAlpha(2, ln2);
		ln1.setAlpha(2, ln3);
		ln0.setAlpha(1, ln4);
		ln1.setAlpha(1, ln5);
		ln2.setAlpha(1, ln6);
		ln3.setAlpha(1, ln7);

		// n0..n3 are deleted; the neighbours close up around each end
		JerboaRuleNode rn4 = new JerboaRuleNode("n4", 0, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode rn5 = new JerboaRuleNode("n5", 1, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode rn6 = new JerboaRuleNode("n6", 2, JerboaOrbit.orbit(3), 3);
		JerboaRuleNode rn7 = new JerboaRuleNode("n7", 3, JerboaOrbit.orbit(3), 3);
		right.add(rn4);
		right.add(rn5);
		right.add(rn6);
		right.add(rn7);
		// n4 joined to n6 closes the corner at n0's end, and n5 to n7 the corner at n1's end.
		rn4.setAlpha(1, rn6);
		rn5.setAlpha(1, rn7);

		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		switch(i) {
			case 0: return 4;
			case 1: return 5;
			case 2: return 6;
			case 3: return 7;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		// Same mapping as reverseAssoc.
		return reverseAssoc(i);
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}

	@Override
	public boolean hasPrecondition() {
		return true;
	}

	/** Both sides of the edge in one face: n2 on the face of n0. */
	@Override
	public boolean evalPrecondition(JerboaGMap gmap, List<JerboaRowPattern> leftPattern) throws JerboaException {
		// Checked on every matched row: one row whose n2 is off n0's face <0,1> refuses the whole
		// application.
		for(JerboaRowPattern row : leftPattern)
			if(!gmap.orbit(row.getNode(0), JerboaOrbit.orbit(0,1)).contains(row.getNode(2)))
				return false;
		return true;
	}
}
