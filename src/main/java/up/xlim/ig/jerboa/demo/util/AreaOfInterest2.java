/*
 * Deletes every volume that has at least one vertex outside the box spanned by two prompted
 * corners. apply first picks one dart per volume <0,1,2> with a marker and prints how many it
 * found. It then tests each volume's vertices with isInsideVol and hands each failing volume to
 * IsoAndDeleteVolume with a one-dart hook. No left node is declared, so the script needs no hooked
 * dart.
 */
package up.xlim.ig.jerboa.demo.util;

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
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.suppression.IsoAndDeleteVolume;

/**
 * As AreaOfInterest (same prompts, same box test), but removes every volume with a vertex outside
 * the box (IsoAndDeleteVolume).
 */
public class AreaOfInterest2 extends JerboaRuleScript {

	public AreaOfInterest2(up.xlim.ig.jerboa.demo.JerboaEclatement modeler) throws JerboaException {
		super(modeler, "AreaOfInterest2", "util");
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		Point3 a = Point3.askPoint("A:", new Point3(428227, -100000, 6738750));
		Point3 b = Point3.askPoint("B:", new Point3(426600, 100000, 6737320));
		if (a == null || b == null)
			throw new JerboaException("AreaOfInterest2: no box given");

		// One dart per volume, gathered before any deletion.
		List<JerboaDart> vollist = new ArrayList<JerboaDart>();
		JerboaMark marker = gmap.creatFreeMarker();
		for (JerboaDart d : gmap) {
			if (d.isNotMarked(marker)) {
				vollist.add(d);
				gmap.markOrbit(d, JerboaOrbit.orbit(0,1,2), marker);
			}
		}
		// The marker is freed before any volume is deleted, so from here on vollist is the only
		// record of which volumes to test.
		gmap.freeMarker(marker);
		System.out.print("NB VOLUMES: ");
		System.out.println(vollist.size());

		IsoAndDeleteVolume rule = (IsoAndDeleteVolume) modeler.getRule("IsoAndDeleteVolume");
		for (JerboaDart d : vollist) {
			boolean isInside = true;
			// One dart per vertex of the volume.
			for (JerboaDart n : gmap.collect(d, JerboaOrbit.orbit(0,1,2), JerboaOrbit.orbit(1,2)))
				isInside = isInside && ((Point3) n.ebd(0)).isInsideVol(a, b);
			// The && short-circuits, so once one vertex is found outside, isInsideVol is not
			// called on the rest of that volume.
			if (!isInside) {
				JerboaInputHooksGeneric _v_hook1 = new JerboaInputHooksGeneric();
				_v_hook1.addCol(d);
				rule.applyRule(gmap, _v_hook1);
			}
		}
		// Returns null; the only result is the deletions.
		return null;
	}
}
