/*
 * A Jerboa rule script that applies the modeler's "Scale" rule to each connected component, not to
 * one matched pattern. The constructor declares a one-node left pattern hooked on one dart. apply
 * reads the factors, walks all darts, and uses a shared marker so only the first unmarked dart of
 * each component triggers Scale.
 */
package up.xlim.ig.jerboa.demo.transform;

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

public class AskScaleAllGMap extends JerboaRuleScript {
  private transient JerboaRowPattern curleftPattern;
     
  public AskScaleAllGMap(JerboaEclatement modeler) throws JerboaException {
    super(modeler, "AskScaleAllGMap", "transform");
    // left rule graph
    JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);
    // The node's orbit is empty, so a hook column holds a single dart.
    left.add(ln0);
    hooks.add(ln0);
  }
  public int reverseAssoc(int i) {
    return -1;
  }
  public int attachedNode(int i) {
    return -1;
  }

  /**
   * Wraps the dart in a one-column hook set and delegates to the generic applyRule.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
    JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
    ____jme_hooks.addCol(n0);
    return applyRule( gmap, ____jme_hooks );
  }

  // Scales every connected component of the map once, using coefficients asked from the user
  @Override
  public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
  	JerboaMark marker = gmap.creatFreeMarker();
  	// Read before the loop, so every component gets the same factors; (1,1,1) is the suggested
  	// default.
  	Point3 coefs = Point3.askPoint("Scale coefs: ", new Point3(1,1,1));
  	  	
    try {
    for(JerboaDart dart : gmap){
    	if(dart.isNotMarked(marker)){
        	((Scale)modeler.getRule("Scale")).setCoefs(coefs);
      	    JerboaInputHooksGeneric _v_hook1 = new JerboaInputHooksGeneric();
  			_v_hook1.addCol(dart);
  			((Scale)modeler.getRule("Scale")).applyRule(gmap, _v_hook1);
    	    // Marking the whole <0,1,2,3> orbit makes later darts of this component fail the
    	    // isNotMarked test.
    	    gmap.markOrbit(dart, JerboaOrbit.orbit(0,1,2,3), marker);
    	}
    }
    } finally {
	// Runs even when Scale throws, so the marker is always released.
	gmap.freeMarker(marker);
    }
	
  	return null;
  }
  
  
  private JerboaDart n0() {
    return curleftPattern.getNode(0);
  }
}
