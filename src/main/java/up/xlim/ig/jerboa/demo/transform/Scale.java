/*
 * Rewrites the point embedding of the darts in the hooked dart's orbit <0,1,2,3> and leaves the
 * topology unchanged. Each new point is a copy of the old one scaled by the coefficients in coefs.
 * The three-argument applyRule stores its coefficients with setCoefs and then runs the rule, so
 * the expression reads them during that run.
 */
package up.xlim.ig.jerboa.demo.transform;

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
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class Scale extends JerboaRuleGenerated {
  private transient JerboaRowPattern curleftPattern;
  /**
   * Read by the point expression during application; it keeps the last value set, so a later run
   * through the generic applyRule reuses it.
   */
  protected Point3 coefs;

  public Scale(JerboaEclatement modeler) throws JerboaException {
    super(modeler, "Scale", "transform");
    JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
    left.add(ln0);
    hooks.add(ln0);
    // Same name, id and orbit as the left node, so the matched darts are kept and only their point
    // embedding is recomputed.
    JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3, new ScaleExprRn0point());
    right.add(rn0);
    computeEfficientTopoStructure();
    computeSpreadOperation();
    coefs = new Point3(1, 1, 1);  // identity scale by default
  }

  /**
   * The only right node (index 0) is left node 0; any other index yields -1.
   */
  public int reverseAssoc(int i) {
    switch(i) {
      case 0:
        return 0;
      default:
        return -1;
    }
  }

  public int attachedNode(int i) {
    switch(i) {
      case 0:
        return 0;
      default:
        return -1;
    }
  }

  /**
   * The coefficients passed here stay stored on the rule after the call returns.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Point3 coefs) throws JerboaException {
     JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
     ____jme_hooks.addCol(n0);
     this.setCoefs(coefs);
     return applyRule(gmap, ____jme_hooks);
  }

  private class ScaleExprRn0point implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      Point3 p = new Point3((Point3)n0().ebd(0));  // copy the initial point
      // Works on the copy made above, so the matched dart's stored Point3 is never the object
      // passed to scale.
      return p.scale(coefs);
    }
    public String getName() {
      return "point";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPoint().getID();
    }
  }

  private JerboaDart n0() {
    return curleftPattern.getNode(0);
  }
  
  public Point3 getCoefs() {
	return coefs;
  }

  public void setCoefs(Point3 _coefs) {
	this.coefs = _coefs;
  }
}
