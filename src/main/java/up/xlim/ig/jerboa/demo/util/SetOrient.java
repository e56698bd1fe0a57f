/*
 * Writes a chosen boolean as the orient embedding of one hooked dart. The value comes from the
 * flag field and not from the map, so callers set it through setFlag or the three-argument
 * applyRule before the rule runs. The empty orbit makes the pattern match the hooked dart alone
 * and leaves its links unchanged.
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

public class SetOrient extends JerboaRuleGenerated {
  private transient JerboaRowPattern curleftPattern ;
 /**
  * Value written by the orient expression; it stays set between applications.
  */
 protected boolean flag;

  public SetOrient(up.xlim.ig.jerboa.demo.JerboaEclatement modeler) throws JerboaException   {
		super(modeler, "SetOrient", "util");
    JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);
    left.add(ln0);
    hooks.add(ln0);
    JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3
, new JerboaRuleExpression[]{
new SetOrientExprRn0orient()}
);
    right.add(rn0);

computeEfficientTopoStructure();
 computeSpreadOperation();
	// Defaults to true, so a generic applyRule call made before any setFlag writes true.
	flag=true;}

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
   * Stores flag on the rule object before applying it, so the value also holds for later calls
   * that do not pass one.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0,boolean  flag)
			 throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		setFlag(flag);
		return applyRule(gmap, ____jme_hooks);
	}
private JerboaDart n0(){
      return curleftPattern.getNode(0);
}
private class SetOrientExprRn0orient implements JerboaRuleExpression {
	@Override
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
 
// Ignores the matched dart and returns the current field; for example, applyRule(gmap, d, false)
// makes d's orient false.
return flag;
	   }
	public String getName(){ return "orient"; }
	public int getEmbedding(){ return ((up.xlim.ig.jerboa.demo.JerboaEclatement)modeler).getOrient().getID(); }}
        public boolean getFlag(){return this.flag;}
        public void setFlag(boolean _flag){this.flag=_flag;}
}
