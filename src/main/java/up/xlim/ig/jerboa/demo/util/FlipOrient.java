/*
 * One rule whose left and right nodes share the full orbit <0,1,2,3>, so the topology stays as it
 * is and only the orient embedding is recomputed for each dart. The expression reads the matched
 * dart through the curleftPattern field it sets just before.
 */
package up.xlim.ig.jerboa.demo.util;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleOperation;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleExpression;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.core.util.JerboaRuleGenerated;
import up.jerboa.exception.JerboaException;

/**
 * Inverts the orientation flag on every dart of the connected component that holds the hooked dart.
 */
public class FlipOrient extends JerboaRuleGenerated {
  private transient JerboaRowPattern curleftPattern ;
 

  public FlipOrient(up.xlim.ig.jerboa.demo.JerboaEclatement modeler) throws JerboaException   {
		super(modeler, "FlipOrient", "util");
    // <0,1,2,3> matches every dart reachable from the hook through any alpha link.
    JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
    left.add(ln0);
    hooks.add(ln0);
    // Same orbit labels as the left node, so no link is added or removed.
    JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3
, new JerboaRuleExpression[]{
new FlipOrientExprRn0orient()}
);
    right.add(rn0);

computeEfficientTopoStructure();
 computeSpreadOperation();
	}

	/**
	 * The single right node reuses left node 0; other indices have no counterpart.
	 */
	public int reverseAssoc(int i){
    switch(i){
      case 0: return 0;
      default: return -1;
	  }
	}

	public int attachedNode(int i){
    switch(i){
      case 0: return 0;
      default: return -1;
	  }
	}

  /**
   * Hooks n0 as the only column and runs the generic rule application.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0)
			 throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}
private JerboaDart n0(){
      return curleftPattern.getNode(0);
}
private class FlipOrientExprRn0orient implements JerboaRuleExpression {
	@Override
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
 
// Negates the boolean at embedding index 2, so applying the rule twice restores the original
// values.
return !(boolean)(n0().ebd(2));
	   }
	public String getName(){ return "orient"; }
	public int getEmbedding(){ return ((up.xlim.ig.jerboa.demo.JerboaEclatement)modeler).getOrient().getID(); }}
}
