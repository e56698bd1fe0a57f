package up.xlim.ig.jerboa.demo.corafold;

import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksAtomic;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.coraf.Corefine1D;
import up.xlim.ig.jerboa.demo.modelisation.InsertVertexSafe;

/**
 * Earlier one-sided form of Corefine1D (hooks n0, n1 on two edges): the same crossing, but only
 * n0's edge is split there. Refused when the edges do not cross.
 */
public class Corefine1D_old extends JerboaRuleScript {

	public Corefine1D_old(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "Corefine1D_old", "corafold");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(), 3);
		left.add(ln0);
		left.add(ln1);
		hooks.add(ln0);
		hooks.add(ln1);
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		// The rule registered as InsertVertexSafe must be of that class, or the cast throws
		// ClassCastException.
		InsertVertexSafe insert = (InsertVertexSafe)modeler.getRule("InsertVertexSafe");
		// The crossing of the two hooked edges is stored on the shared instance, then used by the
		// call below.
		insert.setLoc(Corefine1D.hookedCrossing(hooks));
		// Only n0's dart is passed on, so n1's edge gets no new vertex.
		return insert.applyRule(gmap, JerboaInputHooksAtomic.wrap(hooks.dart(0, 0)));
	}
}
