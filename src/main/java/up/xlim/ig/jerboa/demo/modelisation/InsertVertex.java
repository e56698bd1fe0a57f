package up.xlim.ig.jerboa.demo.modelisation;

import up.jerboa.core.JerboaDart;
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
 * Inserts a vertex in the hooked edge at a position asked on the console, the edge's middle by
 * default: SplitEdge, then the asked position as the new vertex's point.
 */
public class InsertVertex extends JerboaRuleScript {

	public InsertVertex(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "InsertVertex", "modelisation");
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
		// Checked before the prompt, so a wrong hook asks nothing.
		if(hooks.sizeCol() != 1)
			throw new JerboaException("InsertVertex: expects one hooked dart on the edge");
		JerboaDart n0 = hooks.dart(0, 0);
		// Default: middle of the hooked dart's point and its alpha0 neighbour's. The typed
		// position is not checked to lie on the edge; InsertVertexSafe does that.
		Point3 loc = Point3.askPoint("Vertex position: ", Point3.middle(n0.<Point3>ebd(0), n0.alpha(0).<Point3>ebd(0)));
		if(loc == null)
			throw new JerboaException("InsertVertex: no position given");
		JerboaRuleResult res = modeler.getRule("SplitEdge").applyRule(gmap, hooks);
		// the darts of the new vertex (SplitEdge's n1) take the asked position
		for(JerboaDart d : res.get(1))
			d.setEmbedding(((JerboaEclatement)modeler).getPoint().getID(), loc);
		return res;
	}
}
