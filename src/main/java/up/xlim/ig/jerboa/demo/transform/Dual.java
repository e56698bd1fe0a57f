/*
 * Builds a Jerboa rewriting rule that adds the dual of a whole connected component beside it. The
 * left pattern matches the full orbit <0,1,2,3> of one hooked dart. The right side keeps that
 * orbit as n0 and creates a copy n1 whose orbit labels are reversed to <3,2,1,0>, so a link along
 * alpha i in the match becomes a link along alpha 3-i in the copy. The eight expression classes
 * give n1's embedding values, and each one stores the matched pattern in curleftPattern before
 * n0() reads the hooked dart from it.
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
import up.xlim.ig.jerboa.demo.ebds.Color3;
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class Dual extends JerboaRuleGenerated {
  /**
   * Shared by every expression: each compute call sets it first so that n0() can return the
   * matched dart, and n0() reads whatever pattern was stored last.
   */
  private transient JerboaRowPattern curleftPattern;

  public Dual(JerboaEclatement modeler) throws JerboaException {
    super(modeler, "Dual", "transform");
    // Single left node with id 0 over the full orbit in dimension 3; it is also the only hook, so
    // one dart selects the whole component.
    JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
    left.add(ln0);
    hooks.add(ln0);
    // Created node with id 0; the reversed labels mirror each alpha i link of the match as alpha
    // 3-i, and the listed expressions fill its embeddings.
    JerboaRuleNode rn1 = new JerboaRuleNode("n1", 0, JerboaOrbit.orbit(3,2,1,0), 3, new DualExprRn1color(), new DualExprRn1point(), new DualExprRn1orient(), new DualExprRn1normal(), new DualExprRn1pe(), new DualExprRn1pn(), new DualExprRn1pt(), new DualExprRn1pm());
    // Same name and orbit as the left node, so the matched darts are kept with their links; no
    // alpha arc joins this node to n1, so the dual stays a separate component.
    JerboaRuleNode rn0 = new JerboaRuleNode("n0", 1, JerboaOrbit.orbit(0,1,2,3), 3);
    right.add(rn1);
    right.add(rn0);
    // Both setup calls run only after left, right and hooks are filled.
    computeEfficientTopoStructure();
    computeSpreadOperation();
  }

  /**
   * Maps a right node index to a left node: index 1 (n0) gives 0, the matched node, while index 0
   * (n1) and any other index give -1 because n1 has no left counterpart.
   */
  public int reverseAssoc(int i) {
    switch(i) {
      case 0:
        return -1;
      case 1:
        return 0;
      default:
        return -1;
    }
  }

  /**
   * Same mapping as reverseAssoc: the created n1 (index 0) reports -1 and the kept n0 (index 1)
   * reports 0.
   */
  public int attachedNode(int i) {
    switch(i) {
      case 0:
        return -1;
      case 1:
        return 0;
      default:
        return -1;
    }
  }

  /**
   * Puts the single dart n0 in one hook column and runs the generic applyRule with it.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
     JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
     ____jme_hooks.addCol(n0);
     return applyRule(gmap, ____jme_hooks);
  }

  private class DualExprRn1color implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      // A dual vertex gets the mean of the face colours (embedding 1) around the primal vertex
      // <1,2,3> of the dart.
      return Color3.middle( gmap.collect(n0(),JerboaOrbit.orbit(1,2,3),1) );
    }
    public String getName() {
      return "color";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getColor().getID();
    }
  }

  private class DualExprRn1point implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      // A dual vertex sits at the middle of the primal volume's vertices: one point (embedding 0)
      // per vertex of the orbit <0,1,2>.
      return Point3.middle( gmap.collect(n0(), JerboaOrbit.orbit(0,1,2),0) );
    }
    public String getName() {
      return "point";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPoint().getID();
    }
  }

  private class DualExprRn1orient implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      // Hands n1 the value held at embedding index 2 of the matched dart, unchanged, for the
      // orient embedding.
      return n0().ebd(2);
    }
    public String getName() {
      return "orient";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getOrient().getID();
    }
  }

  private class DualExprRn1normal implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      // Hands n1 the value held at embedding index 3 of the matched dart, unchanged, for the
      // normal embedding.
      return n0().ebd(3);
    }
    public String getName() {
      return "normal";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getNormal().getID();
    }
  }

  private class DualExprRn1pe implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      return null;
    }
    public String getName() {
      return "pe";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPe().getID();
    }
  }

  private class DualExprRn1pn implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      return null;
    }
    public String getName() {
      return "pn";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPn().getID();
    }
  }

  private class DualExprRn1pt implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      return null;
    }
    public String getName() {
      return "pt";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPt().getID();
    }
  }

  private class DualExprRn1pm implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      return null;
    }
    public String getName() {
      return "pm";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPm().getID();
    }
  }

  /**
   * Column 0 of the last stored left pattern; the rule has a single left node, so this is the
   * matched dart whose values are being computed.
   */
  private JerboaDart n0() {
    return curleftPattern.getNode(0);
  }
}
