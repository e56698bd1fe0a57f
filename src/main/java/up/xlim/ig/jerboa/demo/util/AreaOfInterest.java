/*
 * Tries to delete every face that has a vertex outside a volume bounded by two points asked from
 * the user. A first pass picks one dart per face using a marker. A second pass tests each face's
 * vertices and applies the IsoAndDeleteFace rule to each face that fails. The face list is
 * complete before any deletion starts, so the map traversal never runs while faces are being
 * removed.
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
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class AreaOfInterest extends JerboaRuleScript {
  private transient JerboaRowPattern curleftPattern ;
 

  public AreaOfInterest(up.xlim.ig.jerboa.demo.JerboaEclatement modeler) throws JerboaException   {
		super(modeler, "AreaOfInterest", "util");
	}

	public int reverseAssoc(int i){
    return -1;
	}

	public int attachedNode(int i){
    return -1;
	}

  public JerboaRuleResult applyRule(JerboaGMap gmap)
			 throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		return applyRule(gmap, ____jme_hooks);
	}
	
	
	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks)
			throws JerboaException {
		
		//Pont_interet
		
		Point3 a = Point3.askPoint("A:", new Point3(428227, -100000, 6738750));
		Point3 b = Point3.askPoint("B:", new Point3(426600, 100000, 6737320));
		
		
		
		List<JerboaDart> facelist = new ArrayList<JerboaDart>();
		JerboaMark marker = gmap.creatFreeMarker();
		for (JerboaDart d : gmap) {
			// Marking the whole <0,1,3> orbit at the first dart met keeps later darts of the same
			// face out of the list.
			if(d.isNotMarked(marker)) {
				facelist.add(d);
				gmap.markOrbit(d, JerboaOrbit.orbit(0,1,3), marker);
			}
		}
		// The marker is freed once every face has been recorded.
		gmap.freeMarker(marker);
		System.out.print("NB FACES: ");
		System.out.println(facelist.size());
		
		for (JerboaDart d : facelist) {
			
			// Stays true only while every vertex tested lies inside the volume from a and b; once
			// it is false, && skips the remaining isInsideVol calls.
			boolean isInside = true;
			// Sub-orbit <1,3> yields one dart per vertex of the face, so each vertex point is
			// tested once.
			for (JerboaDart n : gmap.collect(d, JerboaOrbit.orbit(0,1,3), JerboaOrbit.orbit(1,3))) {
				isInside = isInside && ((Point3) n.ebd(0)).isInsideVol(a, b);
			}
			if(!isInside) {
				// A failed deletion is ignored, and the loop moves on to the next face.
				try {
						JerboaInputHooksGeneric _v_hook1 = new JerboaInputHooksGeneric();
						_v_hook1.addCol(d);
						((up.xlim.ig.jerboa.demo.suppression.IsoAndDeleteFace)modeler.getRule("IsoAndDeleteFace")).applyRule(gmap, _v_hook1);
					} catch (JerboaException e) {}
			}
		}
		
		// Returns null in every case instead of a rule result.
		return null;
	}
}
