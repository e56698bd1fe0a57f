/*
 * Builds a Jerboa rule that adds the dual of a surface beside it. The hooked dart's orbit <0,1,2>
 * is matched only if each of its darts is its own alpha 3 neighbour, that is, free along alpha 3.
 * The right side keeps the match as n0 and adds a copy n1 labelled <2,1,0>, so alpha 0 and alpha 2
 * links swap in the copy while alpha 1 links stay. Both right nodes keep alpha 3 loops, and n1's
 * embeddings come from the expression classes, which share the matched pattern through
 * curleftPattern.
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

public class Dual2D extends JerboaRuleGenerated {
  /**
   * Set at the start of every compute call; n0() reads the matched dart from it, so it must be set
   * before n0() is used.
   */
  private transient JerboaRowPattern curleftPattern;

  public Dual2D(JerboaEclatement modeler) throws JerboaException {
    super(modeler, "Dual2D", "transform");
    // Matches a surface orbit <0,1,2> rather than a full component, and it is the only hook.
    JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2), 3);
    left.add(ln0);
    hooks.add(ln0);
    // Alpha 3 loop on the left node: a face glued to another volume along alpha 3 does not match.
    ln0.setAlpha(3, ln0);
    // Created node with id 0; swapping labels 0 and 2 turns each face of the match into a vertex
    // of the copy and each vertex into a face.
    JerboaRuleNode rn1 = new JerboaRuleNode("n1", 0, JerboaOrbit.orbit(2,1,0), 3, new Dual2DExprRn1color(), new Dual2DExprRn1point(), new Dual2DExprRn1orient(), new Dual2DExprRn1normal(), new Dual2DExprRn1pe(), new Dual2DExprRn1pn(), new Dual2DExprRn1pt(), new Dual2DExprRn1pm());
    // Keeps the matched darts with their links unchanged; no alpha arc joins this node to n1.
    JerboaRuleNode rn0 = new JerboaRuleNode("n0", 1, JerboaOrbit.orbit(0,1,2), 3);
    right.add(rn1);
    right.add(rn0);
    // Both right nodes keep the alpha 3 loop the left node required, so neither the kept surface
    // nor its dual is glued along alpha 3.
    rn1.setAlpha(3, rn1);
    rn0.setAlpha(3, rn0);
    computeEfficientTopoStructure();
    computeSpreadOperation();
  }

  /**
   * Index 1 (the kept n0) maps to left node 0, while index 0 (the created n1) and any other index
   * give -1.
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
   * Same mapping as reverseAssoc: n1 at index 0 reports -1 and n0 at index 1 reports 0.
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
   * Wraps the one hooked dart in a single hook column and runs the generic applyRule.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
     JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
     ____jme_hooks.addCol(n0);
     return applyRule(gmap, ____jme_hooks);
  }

  private class Dual2DExprRn1color implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      // The mean of the face colours (embedding 1) around the vertex <1,2,3>, as in Dual.
      return Color3.middle( gmap.collect(n0(),JerboaOrbit.orbit(1,2,3),1) );
    }
    public String getName() {
      return "color";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getColor().getID();
    }
  }

  private class Dual2DExprRn1point implements JerboaRuleExpression {

    public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
      curleftPattern = leftPattern;
      // A dual vertex lies at the middle of the face <0,1>, with one point (embedding 0) per vertex.
      return Point3.middle( gmap.collect(n0(), JerboaOrbit.orbit(0,1),0) );
    }
    public String getName() {
      return "point";
    }
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPoint().getID();
    }
  }

  private class Dual2DExprRn1orient implements JerboaRuleExpression {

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

  private class Dual2DExprRn1normal implements JerboaRuleExpression {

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

  private class Dual2DExprRn1pe implements JerboaRuleExpression {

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

  private class Dual2DExprRn1pn implements JerboaRuleExpression {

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

  private class Dual2DExprRn1pt implements JerboaRuleExpression {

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

  private class Dual2DExprRn1pm implements JerboaRuleExpression {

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
   * Column 0 of the last stored left pattern, the only left node, so this is the matched dart
   * being rewritten.
   */
  private JerboaDart n0() {
    return curleftPattern.getNode(0);
  }
}
