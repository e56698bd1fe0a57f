/*
 * Defines a rewriting rule that, from one hook dart, matches every dart reachable through alpha0,
 * alpha1 and alpha2 and, for each matched dart, adds two darts (n1, n2) and relinks the original
 * one (n0). The constructor builds the left and right graphs, and the order in which right nodes
 * are added gives the indices used by reverseAssoc and attachedNode. The inner expression classes
 * compute the embedding values of the right-hand nodes, and each one first stores its left row in
 * curleftPattern, which n0() reads later. n2 darts take a point computed from the matched dart's
 * face, n0 darts keep their own point, and orientation values alternate across the new links.
 */
package up.xlim.ig.jerboa.demo.subdivision;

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

public class Sqrt3 extends JerboaRuleGenerated {
  /**
   * Holds the row being evaluated; each expression overwrites it on every compute call, so it
   * keeps only the last row seen, and n0() is meaningful only after some expression has run.
   * Because it is transient, Java serialization skips it.
   */
  private transient JerboaRowPattern curleftPattern = null;

  public Sqrt3(JerboaEclatement modeler) throws JerboaException {
    super(modeler, "Sqrt3", "subdivision");
    // Left pattern has a single hook node; the orbit <0,1,2> means every dart of the clicked surface,
    // across all its vertices and edges, is matched and copied into each right-hand row.
    JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0,JerboaOrbit.orbit(0,1,2),3 );
    left.add(ln0);
    hooks.add(ln0);
    // The alpha3 self-loop on the hook node means matched darts must be their own alpha3 image,
    // that is, free along dimension 3 in this 3-dimensional rule.
    ln0.setAlpha(3, ln0);
    // Orbit (-1,2,-1) drops the alpha0 and alpha2 links of the matched face on n1 and renames
    // alpha1 to alpha2; n1 gets fresh pe/pn/pt/pm values that are all null.
    JerboaRuleNode rn1 = new JerboaRuleNode("n1", 0,JerboaOrbit.orbit(-1,2,-1),3 , new Sqrt3ExprRn1orient(),  new Sqrt3ExprRn1pe(),  new Sqrt3ExprRn1pn(),  new Sqrt3ExprRn1pt(),  new Sqrt3ExprRn1pm() );
    // n2 maps alpha0 to alpha2 and alpha2 to alpha0 and drops alpha1; its seven expressions set
    // point, orientation and color, and null pe/pn/pt/pm values.
    JerboaRuleNode rn2 = new JerboaRuleNode("n2", 1,JerboaOrbit.orbit(2,-1,0),3 , new Sqrt3ExprRn2point(),  new Sqrt3ExprRn2orient(),  new Sqrt3ExprRn2color(),  new Sqrt3ExprRn2pe(),  new Sqrt3ExprRn2pn(),  new Sqrt3ExprRn2pt(),  new Sqrt3ExprRn2pm() );
    // n0 is the original face row: its alpha1 and alpha2 are swapped, while alpha0 is rewired
    // to n1 below.
    JerboaRuleNode rn0 = new JerboaRuleNode("n0", 2,JerboaOrbit.orbit(-1,2,1),3 , new Sqrt3ExprRn0point(),  new Sqrt3ExprRn0orient() );
    // Insertion order fixes the right-node indices that reverseAssoc and attachedNode switch on:
    // n1 is 0, n2 is 1, n0 is 2.
    right.add(rn1);
    right.add(rn2);
    right.add(rn0);
    // Explicit arcs: each new n1 is alpha1-linked to its n2, and the original dart is
    // alpha0-linked to n1, giving the chain n0 -alpha0- n1 -alpha1- n2 for each matched dart.
    rn1.setAlpha(1, rn2);
    rn0.setAlpha(0, rn1);
    // Every right node keeps the alpha3 self-loop of the left node, so dimension 3 stays free
    // after rewriting.
    rn1.setAlpha(3, rn1);
    rn2.setAlpha(3, rn2);
    rn0.setAlpha(3, rn0);
    // Called last, once both graphs and all arcs are in place.
    this.computeEfficientTopoStructure();
    this.computeSpreadOperation();
  }

  /**
   * Maps a right-node index to the left node it preserves. Only index 2 (n0) keeps the matched
   * dart; n1 and n2 return -1 because they are newly created, and any unknown index also gives -1.
   */
  @Override
  public int reverseAssoc(int i) {
    switch(i) {
      case 0 : return -1;
      case 1 : return -1;
      case 2 : return 0;
      default : return -1;
    }
  }

  /**
   * Every right node, whether created or kept, hangs on left node 0, so one n1 and one n2 are
   * produced for each dart of the matched orbit. Out-of-range indices give -1.
   */
  @Override
  public int attachedNode(int i) {
    switch(i) {
      case 0 : return 0;
      case 1 : return 0;
      case 2 : return 0;
      default : return -1;
    }
  }

  /**
   * Convenience entry: wraps the one dart as the only hook column. Any dart of the target surface
   * works, since the whole <0,1,2> orbit is matched.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0)
     throws JerboaException {
    // Builds a one-column hook set so the call matches the single hook node ln0, then delegates to
    // the hook-based applyRule.
    JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
    ____jme_hooks.addCol(n0);
    return applyRule(gmap, ____jme_hooks);

  }

  /**
   * All expression classes share one shape: compute returns the value, getName gives the embedding
   * name, and getEmbedding returns that embedding's ID from the modeler cast to JerboaEclatement.
   */
  private class Sqrt3ExprRn1orient implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      // Negates the matched dart's value at embedding index 2. With value o on n0, n1 gets !o and
      // n2 gets o again, for example true, false, true along n0-alpha0-n1-alpha1-n2. The cast
      // unboxes the value, so a null there throws NullPointerException.
      return ! (boolean) curleftPattern.getNode(0).ebd(2);
    }
    @Override
    public String getName() { return "orient"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getOrient().getID();
    }
  }

  /**
   * Like the other pe/pn/pt/pm expressions of n1 and n2, this returns null, so the new darts store
   * null for that embedding.
   */
  private class Sqrt3ExprRn1pe implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return null;
    }
    @Override
    public String getName() { return "pe"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPe().getID();
    }
  }

  private class Sqrt3ExprRn1pn implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return null;
    }
    @Override
    public String getName() { return "pn"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPn().getID();
    }
  }

  private class Sqrt3ExprRn1pt implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return null;
    }
    @Override
    public String getName() { return "pt"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPt().getID();
    }
  }

  private class Sqrt3ExprRn1pm implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return null;
    }
    @Override
    public String getName() { return "pm"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPm().getID();
    }
  }

  private class Sqrt3ExprRn2point implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      // Collects the embedding-0 values over the matched dart's <0,1> orbit, which is its face,
      // and passes the list to Point3.middle. The result becomes the n2 darts' point, so n2 sits
      // at the middle of the face's points rather than at any original vertex.
      return Point3.middle(gmap.collect(curleftPattern.getNode(0),JerboaOrbit.orbit(0,1),0));
    }
    @Override
    public String getName() { return "point"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPoint().getID();
    }
  }

  private class Sqrt3ExprRn2orient implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      // Copies the matched dart's index-2 value unchanged, the opposite of n1's negated value, so
      // the alpha1-linked n1 and n2 always differ.
      return curleftPattern.getNode(0).ebd(2);
    }
    @Override
    public String getName() { return "orient"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getOrient().getID();
    }
  }

  /**
   * Reads nothing from the left row; each evaluation draws a new Color3.randomColor(), so repeated
   * applications give different colors.
   */
  private class Sqrt3ExprRn2color implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return Color3.randomColor();
    }
    @Override
    public String getName() { return "color"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getColor().getID();
    }
  }

  private class Sqrt3ExprRn2pe implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return null;
    }
    @Override
    public String getName() { return "pe"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPe().getID();
    }
  }

  private class Sqrt3ExprRn2pn implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return null;
    }
    @Override
    public String getName() { return "pn"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPn().getID();
    }
  }

  private class Sqrt3ExprRn2pt implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return null;
    }
    @Override
    public String getName() { return "pt"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPt().getID();
    }
  }

  private class Sqrt3ExprRn2pm implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return null;
    }
    @Override
    public String getName() { return "pm"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPm().getID();
    }
  }

  private class Sqrt3ExprRn0point implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      // Original darts keep their own point; alpha0 is rewired and alpha1/alpha2 are swapped.
      return curleftPattern.getNode(0).ebd(0);
    }
    @Override
    public String getName() { return "point"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getPoint().getID();
    }
  }

  /**
   * n0 keeps its own index-2 value, which is the same as n2's and the negation of n1's.
   */
  private class Sqrt3ExprRn0orient implements JerboaRuleExpression {
    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,JerboaRuleNode rulenode)
        throws JerboaException {
      curleftPattern = leftPattern;
      return curleftPattern.getNode(0).ebd(2);
    }
    @Override
    public String getName() { return "orient"; }

    @Override
    public int getEmbedding(){
      return ((JerboaEclatement) modeler).getOrient().getID();
    }
  }


  /**
   * Shortcut to the matched dart of the row last stored by an expression. It throws
   * NullPointerException if called before any compute has run, since curleftPattern starts null.
   */
  private JerboaDart n0() { return curleftPattern.getNode(0); }
}
