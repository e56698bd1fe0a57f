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
 * Turns the hooked connected component into a soup of faces: UnSewA2All, then UnSewA3 on every
 * face still sewn by alpha3. Each face then stands alone.
 */
public class ToFaceSoup extends JerboaRuleScript {

	public ToFaceSoup(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ToFaceSoup", "coraf");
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
			throw new JerboaException("ToFaceSoup: expects one hooked dart");
		JerboaDart n0 = hooks.dart(0, 0);
		// one dart per face, taken before the component falls apart
		List<JerboaDart> faces = gmap.collect(n0, JerboaOrbit.orbit(0,1,2,3), JerboaOrbit.orbit(0,1));
		// Only alpha2 sewing is cut here; alpha3 links stay and are cut face by face below.
		modeler.getRule("UnSewA2All").applyRule(gmap, n0);
		for(JerboaDart f : faces)
			if(f.alpha(3) != f)
				modeler.getRule("UnSewA3").applyRule(gmap, f);
		return null;
	}
}
