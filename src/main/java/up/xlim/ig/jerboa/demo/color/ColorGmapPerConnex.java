/*
 * Walks all darts of the G-map. For the first dart met in each connected component, orbit
 * <0,1,2,3>, it applies SetColorConnex with a freshly drawn random color, then marks that
 * component so its other darts are skipped. Returns null instead of a rule result.
 */
package up.xlim.ig.jerboa.demo.color;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaMark;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Color3;

/**
 * Gives a random color to every connected component of the G-map (SetColorConnex). No hook.
 */
public class ColorGmapPerConnex extends JerboaRuleScript {

	public ColorGmapPerConnex(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ColorGmapPerConnex", "color");
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		// Not ColorRandomConnex: it draws a new color for each face.
		SetColorConnex rule = (SetColorConnex) modeler.getRule("SetColorConnex");
		// The marker records the darts whose component is already colored, so each component
		// receives exactly one color draw.
		JerboaMark marker = gmap.creatFreeMarker();
		for (JerboaDart d : gmap) {
			if (d.isNotMarked(marker)) {
				rule.applyRule(gmap, d, Color3.randomColor());
				gmap.markOrbit(d, JerboaOrbit.orbit(0,1,2,3), marker);
			}
		}
		gmap.freeMarker(marker);
		return null;
	}
}
