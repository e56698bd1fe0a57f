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
 * Gives a random color to every volume, orbit <0,1,2>, of the G-map (ColorRandomVol). No hook.
 */
public class ColorGmapPerVol extends JerboaRuleScript {

	public ColorGmapPerVol(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ColorGmapPerVol", "color");
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		ColorRandomVol rule = (ColorRandomVol) modeler.getRule("ColorRandomVol");
		// Each volume is colored once, from the first of its darts met.
		JerboaMark marker = gmap.creatFreeMarker();
		// The marker is tested in gmap iteration order; marking <0,1,2> after the call keeps later
		// darts of that volume from a second call.
		for (JerboaDart d : gmap) {
			if (d.isNotMarked(marker)) {
				rule.applyRule(gmap, d, Color3.randomColor());
				gmap.markOrbit(d, JerboaOrbit.orbit(0,1,2), marker);
			}
		}
		gmap.freeMarker(marker);
		// Returns null: there is no rule result to report.
		return null;
	}
}
