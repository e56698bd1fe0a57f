package up.xlim.ig.jerboa.demo.coraf;

import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;

/**
 * Frees a dangling face (one with an alpha2-free edge) from the faces it is still sewn to:
 * UnSewA2 on each of its sewn edges. A face with no free edge is refused.
 */
public class OpenDonglingFace extends JerboaRuleScript {

	public OpenDonglingFace(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "OpenDonglingFace", "coraf");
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
		// Exactly one hook column; anything else is refused before the map changes.
		if(hooks.sizeCol() != 1)
			throw new JerboaException("OpenDonglingFace: expects one hooked dart on the face");
		// one dart per edge of the face
		List<JerboaDart> edges = gmap.collect(hooks.dart(0, 0), JerboaOrbit.orbit(0,1), JerboaOrbit.orbit(0));
		// Checked on the whole face first, so a refused face keeps every sewing.
		if(edges.stream().noneMatch(e -> e.alpha(2) == e))
			throw new JerboaException("OpenDonglingFace: the face has no alpha2-free edge, it is not dangling");
		for(JerboaDart e : edges)
			if(e.alpha(2) != e)
				modeler.getRule("UnSewA2").applyRule(gmap, e);
		// No result is built; callers get null.
		return null;
	}
}
