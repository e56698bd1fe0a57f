/*
 * Moves every connected component of the map by the negated point of the hooked dart, and hands
 * each move to the TranslateConnex rule. The one-node pattern only names the hook, and apply does
 * the work. It marks each component over orbit <0,1,2,3> to pick one representative dart per
 * component. It then sets TranslateConnex's vector and applies that rule to each representative in
 * turn.
 */
package up.xlim.ig.jerboa.demo.translation;

import java.util.ArrayList;
import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaMark;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class TranslateAllFromDart extends JerboaRuleScript {

	private transient JerboaRowPattern curleftPattern;

	public TranslateAllFromDart(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "TranslateAllFromDart", "translation");

		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(),3);
		left.add(ln0);
		hooks.add(ln0);

		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(),3);
		right.add(rn0);

	}

	/**
	 * Right node 0 maps back to left node 0, and any other index has no left counterpart.
	 */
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


	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0)
			throws JerboaException {
		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();
		inputHooks.addCol(n0);
		return applyRule(gmap, inputHooks);
	}


	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks)
			throws JerboaException {


		JerboaDart ref = hooks.dart(0, 0);
		List<JerboaDart> connex = new ArrayList<JerboaDart>();

		// Each dart that markOrbit reaches from a representative is skipped later, so each
		// component adds exactly one dart to connex. The marker is released before any translation
		// runs.
		JerboaMark mark = gmap.creatFreeMarker();
		for(JerboaDart dart : gmap) {
			if(dart.isNotMarked(mark)) {
				gmap.markOrbit(dart, JerboaOrbit.orbit(0,1,2,3), mark);
				connex.add(dart);
			}
		}
		gmap.freeMarker(mark);


		// The hooked dart's point is read once, before any component moves, so the vector stays
		// the same after its own component shifts. For a point (2,3,0) the vector becomes
		// (-2,-3,0).
		Point3 trans = new Point3((Point3)ref.ebd(0));
		trans.scale(-1);

		for(JerboaDart dart : connex) {
			((TranslateConnex) modeler.getRule("TranslateConnex")).setVect(trans);
			JerboaInputHooksGeneric connexHook = new JerboaInputHooksGeneric();
			connexHook.addCol(dart);
			((TranslateConnex) modeler.getRule("TranslateConnex")).applyRule(gmap, connexHook);
		}

		// Returns null instead of the results of the TranslateConnex calls.
		return null;
	}

	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}

}
