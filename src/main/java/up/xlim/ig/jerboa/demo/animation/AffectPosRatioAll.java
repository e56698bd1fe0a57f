package up.xlim.ig.jerboa.demo.animation;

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
import up.xlim.ig.jerboa.demo.JerboaDemo3DOrient;

/**
 * Script applying AffectPosRatio once per connected component of the gmap, with this script's
 * ratio.
 */
public class AffectPosRatioAll extends JerboaRuleScript {

	private transient JerboaRowPattern curleftPattern;
  
  /**
   *  Constructor of AffectPosRatioAll
   */	
      public AffectPosRatioAll(JerboaDemo3DOrient modeler) throws JerboaException {
		super(modeler,"AffectPosRatioAll", "animation");
		ratio = 1.0;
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

	public JerboaRuleResult applyRule(JerboaGMap gmap, double ratio)
			throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		setRatio(ratio);
		return applyRule(gmap,____jme_hooks);
	}

	/**
	 * Compute all connex component in the GMap then iterates AffectPosRatio rule on node used as reference for each connex component
	 */ 
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		/* This element stores one dart for each connex component */
		List<JerboaDart> connex = new ArrayList<JerboaDart>();
		// The hooks argument is not read, and every component of the gmap is processed. An empty
		// gmap yields no component and no application.
		JerboaMark mark = gmap.creatFreeMarker();
		// Mark all darts of all connex component and memorize one dart for each connex component
		for (JerboaDart dart : gmap) {
			// Marking the whole orbit <0,1,2,3> of a kept dart makes every other dart of that
			// component skip this test. Each component is thus kept exactly once.
			if(dart.isNotMarked(mark)) {
				// dart doesn't belong to old connex component
				gmap.markOrbit(dart, JerboaOrbit.orbit(0,1,2,3), mark);
				connex.add(dart);
			}
		}
		// The mark has used its job, release it.
		gmap.freeMarker(mark);
		// Now, we have now one dart for each connex component of the gmap.
		// For each of theses dart, we will move all points up to the ratio.
		for(JerboaDart dart : connex) {
			((AffectPosRatio)modeler.getRule("AffectPosRatio")).setRatio(ratio);
			// AffectPosRatio reads the ratio from its own field, so the copy on the line above has
			// to precede each application.
			JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
			____jme_hooks.addCol(dart);
			((AffectPosRatio)modeler.getRule("AffectPosRatio")).applyRule(gmap, ____jme_hooks);
		}
		// Always returns null. The results of the per-component applications are not collected.
		return null;
	}

/* -------- FIELDS declaration -------- */
    
/* ---- ratio field ---- */
	    
    /**
     * MEMBER Variable containing ratio of applications  of the rule
     */
	protected double ratio;

	/**
     * Accessor to field ratio
     * @return the ratio
     */
    public double getRatio() {
		return this.ratio;
	}
    
	/**
     * Accessor to field ratio
     * @param _ratio the ratio  to set
     */
    public void setRatio(double _ratio) {
		this.ratio = _ratio;
	}
}
