/*
 * Recomputes face normals over the whole G-map by applying NewellNormalConnex once per connected
 * component; hooks are ignored and null is returned.
 */
package up.xlim.ig.jerboa.demo.normal;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaMark;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;

/**
 * Newell normals on every face of the G-map: NewellNormalConnex on each connected component. No
 * hook.
 */
public class NewellNormalAll extends JerboaRuleScript {

	public NewellNormalAll(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "NewellNormalAll", "normal");
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		NewellNormalConnex rule = (NewellNormalConnex) modeler.getRule("NewellNormalConnex");
		// Marking orbit <0,1,2,3> marks a whole connected component, so every later dart of a
		// component that is already done is skipped.
		JerboaMark marker = gmap.creatFreeMarker();
		for (JerboaDart d : gmap) {
			if (d.isNotMarked(marker)) {
				rule.applyRule(gmap, d);
				gmap.markOrbit(d, JerboaOrbit.orbit(0,1,2,3), marker);
			}
		}
		// The marker taken by creatFreeMarker is handed back to the map once the loop ends.
		gmap.freeMarker(marker);
		return null;
	}
}
