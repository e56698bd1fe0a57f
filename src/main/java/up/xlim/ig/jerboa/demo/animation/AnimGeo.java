/*
 * Runs a fixed scenario on chosen darts of the current map: two surface links and two layer
 * insertions, then a walk that records per-dart stop points and layer indices in Point3Inter,
 * start points for all darts, deletion of two volumes, and a stepped replay through
 * AffectPosRatioAll with ratios rising to 1. Point3Inter.pause separates the visible steps.
 */
package up.xlim.ig.jerboa.demo.animation;

import java.util.ArrayList;
import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.exception.JerboaException;
import up.jerboa.util.HashMapList;
import up.xlim.ig.jerboa.demo.JerboaDemo3DOrient;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.extrusion.LinkidentSurface;
import up.xlim.ig.jerboa.demo.modelisation.DoubleInterLayering;
import up.xlim.ig.jerboa.demo.modelisation.InterLayering;
import up.xlim.ig.jerboa.demo.suppression.IsoAndDeleteVolume;

public class AnimGeo extends JerboaRuleScript {

	private transient JerboaRowPattern curleftPattern;
  
  /**
   *  Constructor of AnimGeo
   */	
      public AnimGeo(JerboaDemo3DOrient modeler) throws JerboaException {
		super(modeler,"AnimGeo", "animation");
	}
	
    public int reverseAssoc(int i) {
        switch (i) {
            default:
        		return -1;
        }
    }
    public int attachedNode(int i) {
        switch (i) {
            default:
        		return -1;
        }
    }

	public JerboaRuleResult applyRule(JerboaGMap gmap)
			throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		return applyRule(gmap,____jme_hooks);
	}

	
	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		Point3Inter.pause();

		// Extrusion
		JerboaInputHooksGeneric _v_hook0 = new JerboaInputHooksGeneric();
		// The two hooked darts are fixed indices of the loaded map, and LinkidentSurface receives
		// them as its two hooks in this order.
		_v_hook0.addCol(gmap.getNode(25090));
		_v_hook0.addCol(gmap.getNode(1736));
		((LinkidentSurface)modeler.getRule("LinkidentSurface")).applyRule(gmap, _v_hook0);
		Point3Inter.pause();
		
		JerboaInputHooksGeneric _v_hook1 = new JerboaInputHooksGeneric();
		_v_hook1.addCol(gmap.getNode(19978));
		_v_hook1.addCol(gmap.getNode(8));
		((LinkidentSurface)modeler.getRule("LinkidentSurface")).applyRule(gmap, _v_hook1);
		Point3Inter.pause();

		JerboaInputHooksGeneric _v_hook2 = new JerboaInputHooksGeneric();
		// DoubleInterLayering and InterLayering each take one fixed dart, and those same darts
		// 18250 and 6848 later seed the two collected layer lists.
		_v_hook2.addCol(gmap.getNode(18250));
		((DoubleInterLayering)modeler.getRule("DoubleInterLayering")).applyRule(gmap, _v_hook2);
		Point3Inter.pause();

		JerboaInputHooksGeneric _v_hook3 = new JerboaInputHooksGeneric();
		_v_hook3.addCol(gmap.getNode(6848));
		((InterLayering)modeler.getRule("InterLayering")).applyRule(gmap, _v_hook3);
		Point3Inter.pause();

		List<JerboaDart> coucheSup = new ArrayList<>();
		List<JerboaDart> coucheInf = new ArrayList<>();

		// Each list holds every dart of the orbit over alpha 0, 1 and 2 of its seed dart, with the
		// empty sub-orbit keeping each dart separately.
		coucheInf.addAll(gmap.collect(gmap.getNode(6848), JerboaOrbit.orbit(0,1,2), JerboaOrbit.orbit()));
		coucheSup.addAll(gmap.collect(gmap.getNode(18250), JerboaOrbit.orbit(0,1,2), JerboaOrbit.orbit()));

		HashMapList maplist = new HashMapList();

		System.out.print("COUCHE SUP SIZE: ");
		System.out.println(coucheSup.size());
		System.out.print("COUCHE INF SIZE: ");
		System.out.println(coucheInf.size());

		// For each dart of coucheSup, the loop walks toward coucheInf, and couche counts steps, so
		// maplist ends up mapping each step index to the alpha 1, 2, 3 orbits reached at that
		// step.
		for(JerboaDart dart : coucheSup){
			System.out.print("SEARCH LAYER FROM ");
			System.out.println(dart);
			JerboaDart cur = dart;
			int couche =0;
			do {
				maplist.putAll(couche, gmap.collect(cur, JerboaOrbit.orbit(1,2,3), JerboaOrbit.orbit()));
				couche++;
				System.out.print("\tCOUCHE: ");System.out.print(couche);System.out.print(" -> ");
				System.out.print(cur);
				System.out.print(cur.alpha(3));
				System.out.print(cur.alpha(3).alpha(2));
				System.out.print(cur.alpha(3).alpha(2).alpha(1));
				System.out.print(cur.alpha(3).alpha(2).alpha(1).alpha(0));
				System.out.print(cur.alpha(3).alpha(2).alpha(1).alpha(0).alpha(1));
				System.out.println(cur.alpha(3).alpha(2).alpha(1).alpha(0).alpha(1).alpha(2));
				// Every dart visited on the path receives as its stop point a fresh copy of the
				// point of the starting dart, not of its own point.
				Point3Inter.registerStop(cur, new Point3((Point3)dart.ebd(0)));
				Point3Inter.registerStop(cur.alpha(3), new Point3((Point3)dart.ebd(0)));
				Point3Inter.registerStop(cur.alpha(3).alpha(2), new Point3((Point3)dart.ebd(0)));
				Point3Inter.registerStop(cur.alpha(3).alpha(2).alpha(1), new Point3((Point3)dart.ebd(0)));
				Point3Inter.registerStop(cur.alpha(3).alpha(2).alpha(1).alpha(0), new Point3((Point3)dart.ebd(0)));
				Point3Inter.registerStop(cur.alpha(3).alpha(2).alpha(1).alpha(0).alpha(1), new Point3((Point3)dart.ebd(0)));
				Point3Inter.registerStop(cur.alpha(3).alpha(2).alpha(1).alpha(0).alpha(1).alpha(2), new Point3((Point3)dart.ebd(0)));

				// One step follows alpha 3, 2, 1, 0, 1, 2; the walk stops once the next alpha 3
				// neighbour lies in coucheInf, and the do-while runs the step at least once.
				cur = cur.alpha(3).alpha(2).alpha(1).alpha(0).alpha(1).alpha(2);

			} while(! coucheInf.contains(cur.alpha(3)));

			// The last dart reached is registered after the loop, under the final couche value,
			// together with its alpha 3 neighbour.
			maplist.putAll(couche, gmap.collect(cur, JerboaOrbit.orbit(1,2,3), JerboaOrbit.orbit()));
			Point3Inter.registerStop(cur, new Point3((Point3)dart.ebd(0)));
			Point3Inter.registerStop(cur.alpha(3), new Point3((Point3)dart.ebd(0)));
		}

		// Start points copy each dart's current point, and since the walks only register stops,
		// darts off every path get a start without a stop.
		for(JerboaDart dart : gmap){  /* on initialise la bd de start à position depart */
			Point3Inter.registerStart(dart, new Point3((Point3)dart.ebd(0)));
		}
		Point3Inter.compMidY(maplist);

		JerboaInputHooksGeneric _v_hook4 = new JerboaInputHooksGeneric();
		_v_hook4.addCol(gmap.getNode(18250));
		((IsoAndDeleteVolume)modeler.getRule("IsoAndDeleteVolume")).applyRule(gmap, _v_hook4);
		Point3Inter.pause();

		JerboaInputHooksGeneric _v_hook6 = new JerboaInputHooksGeneric();
		_v_hook6.addCol(gmap.getNode(6848));
		((IsoAndDeleteVolume)modeler.getRule("IsoAndDeleteVolume")).applyRule(gmap, _v_hook6);
		Point3Inter.pause();

		// After 0.1 is added ten times, t is 0.9999999999999999, still below 1, so eleven frames
		// run from 0 to nearly 1 before the explicit final ratio of 1.
		for(double t = 0; t < 1; t += 0.1){
			((AffectPosRatioAll)modeler.getRule("AffectPosRatioAll")).setRatio(t);
			JerboaInputHooksGeneric _v_hook7 = new JerboaInputHooksGeneric();
			((AffectPosRatioAll)modeler.getRule("AffectPosRatioAll")).applyRule(gmap, _v_hook7);
			Point3Inter.pause();
		}
		((AffectPosRatioAll)modeler.getRule("AffectPosRatioAll")).setRatio(1);
		JerboaInputHooksGeneric _v_hook8 = new JerboaInputHooksGeneric();
		((AffectPosRatioAll)modeler.getRule("AffectPosRatioAll")).applyRule(gmap, _v_hook8);
		Point3Inter.pause();
			return null;
	}
}
