/*
 * Defines a Jerboa rewriting rule that matches the <0,1,2> orbit of one hook dart n0 and, for each
 * dart of that orbit, keeps the dart (dropping its alpha2 link) and creates six new darts n1 to
 * n6. The new darts are chained by alpha2, alpha1, alpha0, alpha1, alpha2 and alpha3 links. Each
 * created node carries one expression object per embedding, and the engine calls these with the
 * matched row pattern. Orientation alternates along the chain; n1, n5 and n6 get random colours;
 * n5 gets the hook point moved along the hook normal by coef; pe, pn, pt and pm are set to null on
 * every new node. Callers go through applyRule(gmap, n0, coef), which stores coef on the instance
 * before the generic application runs. Every expression also records its row pattern in
 * curleftPattern, which the n0() helper reads.
 */
package up.xlim.ig.jerboa.demo.extrusion;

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
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * The rule's topology is fixed in the constructor; the per-node embedding values come from the
 * private expression classes, which read the enclosing instance's coef and write its
 * curleftPattern.
 */
public class ExtrudeInternRatio extends JerboaRuleGenerated {

  /**
   * Holds the row pattern most recently passed to any expression's compute. It is null until the
   * engine has evaluated at least one expression, so n0() must not be called before then.
   */
  private transient JerboaRowPattern curleftPattern;

  /**
   * The node objects must be created, added to left and right, and linked before the two compute
   * calls at the end. Those calls derive the rule's internal structures from the lists as they
   * stand at that point.
   */
  public ExtrudeInternRatio(JerboaEclatement modeler) throws JerboaException {
    super(modeler,"ExtrudeInternRatio","extrusion");
    // Left node n0 matches the full <0,1,2> orbit of the hook dart, so the rule applies once to
    // every dart reachable by alpha0, alpha1 and alpha2 from the hook.
    JerboaRuleNode ln0 = new JerboaRuleNode("n0",0, JerboaOrbit.orbit(0,1,2),3);
    left.add(ln0);
    // The single left node is also the only hook, which is why applyRule(gmap, n0, coef) puts
    // exactly one dart into one column.
    hooks.add(ln0);
    // Kept node: its orbit keeps alpha0 and alpha1 from the match but maps alpha2 to -1. The old
    // alpha2 neighbours are therefore unlinked and replaced by the explicit alpha2 link to n1
    // below.
    JerboaRuleNode rn0 = new JerboaRuleNode("n0",0, JerboaOrbit.orbit(0,1,-1),3);
    // Orbit (0,-1,3) means copies linked by alpha0 in the match stay alpha0-linked, alpha1 links
    // are not reproduced, and alpha2 links of the match become alpha3 links among the n1 darts.
    JerboaRuleNode rn1 = new JerboaRuleNode("n1",1, JerboaOrbit.orbit(0,-1,3),3,
      new ExtrudeInternRatioExprRn1color(),
      new ExtrudeInternRatioExprRn1orient(),
      new ExtrudeInternRatioExprRn1pe(),
      new ExtrudeInternRatioExprRn1pn(),
      new ExtrudeInternRatioExprRn1pt(),
      new ExtrudeInternRatioExprRn1pm());
    // Orbit (-1,2,3) drops alpha0 and turns matched alpha1 links into alpha2 and matched alpha2
    // links into alpha3 among the n2 darts.
    JerboaRuleNode rn2 = new JerboaRuleNode("n2",2, JerboaOrbit.orbit(-1,2,3),3,
      new ExtrudeInternRatioExprRn2orient(),
      new ExtrudeInternRatioExprRn2normal(),
      new ExtrudeInternRatioExprRn2pe(),
      new ExtrudeInternRatioExprRn2pn(),
      new ExtrudeInternRatioExprRn2pt(),
      new ExtrudeInternRatioExprRn2pm());
    // Same relabelling as n2; n2 and n3 are joined to each other by the explicit alpha0 link
    // below.
    JerboaRuleNode rn3 = new JerboaRuleNode("n3",3, JerboaOrbit.orbit(-1,2,3),3,
      new ExtrudeInternRatioExprRn3orient(),
      new ExtrudeInternRatioExprRn3pe(),
      new ExtrudeInternRatioExprRn3pn(),
      new ExtrudeInternRatioExprRn3pt(),
      new ExtrudeInternRatioExprRn3pm());
    // Same orbit pattern as n1; n4 is reached from n3 through alpha1 and from n5 through alpha2.
    JerboaRuleNode rn4 = new JerboaRuleNode("n4",4, JerboaOrbit.orbit(0,-1,3),3,
      new ExtrudeInternRatioExprRn4orient(),
      new ExtrudeInternRatioExprRn4pe(),
      new ExtrudeInternRatioExprRn4pn(),
      new ExtrudeInternRatioExprRn4pt(),
      new ExtrudeInternRatioExprRn4pm());
    // n5 keeps the matched alpha0 and alpha1 links but drops alpha2. Its only alpha2 neighbour is
    // therefore n4, and it is the only node with a point expression.
    JerboaRuleNode rn5 = new JerboaRuleNode("n5",5, JerboaOrbit.orbit(0,1,-1),3,
      new ExtrudeInternRatioExprRn5color(),
      new ExtrudeInternRatioExprRn5point(),
      new ExtrudeInternRatioExprRn5orient(),
      new ExtrudeInternRatioExprRn5normal(),
      new ExtrudeInternRatioExprRn5pe(),
      new ExtrudeInternRatioExprRn5pn(),
      new ExtrudeInternRatioExprRn5pt(),
      new ExtrudeInternRatioExprRn5pm());
    // n6 reproduces all three matched links unchanged and is sewn to n5 by alpha3, so it mirrors
    // the <0,1,2> structure of the match.
    JerboaRuleNode rn6 = new JerboaRuleNode("n6",6, JerboaOrbit.orbit(0,1,2),3,
      new ExtrudeInternRatioExprRn6orient(),
      new ExtrudeInternRatioExprRn6color(),
      new ExtrudeInternRatioExprRn6normal(),
      new ExtrudeInternRatioExprRn6pe(),
      new ExtrudeInternRatioExprRn6pn(),
      new ExtrudeInternRatioExprRn6pt(),
      new ExtrudeInternRatioExprRn6pm());
    // Node indices in this list must match the numbers given to each JerboaRuleNode, because
    // reverseAssoc and attachedNode switch on those indices.
    right.add(rn0);
    right.add(rn1);
    right.add(rn2);
    right.add(rn3);
    right.add(rn4);
    right.add(rn5);
    right.add(rn6);

    // Explicit links form the chain
    // n0-alpha2-n1-alpha1-n2-alpha0-n3-alpha1-n4-alpha2-n5-alpha3-n6. The orient expressions
    // alternate true/false along exactly this chain.
    rn0.setAlpha(2, rn1);
    rn1.setAlpha(1, rn2);
    rn2.setAlpha(0, rn3);
    rn3.setAlpha(1, rn4);
    rn5.setAlpha(2, rn4);
    rn5.setAlpha(3, rn6);

    // Both calls read the finished node lists and links, so moving them above the setAlpha calls
    // would leave those links out of the computed structures.
    this.computeEfficientTopoStructure();
    this.computeSpreadOperation();
    // Default offset factor when the rule is applied without the coef overload. With coef 1, n5's
    // point is the hook point plus its full normal.
    coef = 1;
  }
  
  /**
   * Maps each right node to the left node it preserves: only n0 (index 0) survives from the match;
   * -1 marks n1 to n6 and any unknown index as newly created.
   */
  @Override
  public int reverseAssoc(int i) {
    switch(i){
      case 0 : return 0;
      case 1 : return -1;
      case 2 : return -1;
      case 3 : return -1;
      case 4 : return -1;
      case 5 : return -1;
      case 6 : return -1;
      default: return -1;
    }
  }

  /**
   * Every right node, including the created ones, is tied to left node 0, so one dart of each new
   * node is produced per matched dart. Indices outside 0 to 6 return -1.
   */
  @Override
  public int attachedNode(int i) {
    switch(i){
      case 0 : return 0;
      case 1 : return 0;
      case 2 : return 0;
      case 3 : return 0;
      case 4 : return 0;
      case 5 : return 0;
      case 6 : return 0;
      default : return -1;
    }
  }
  
  /**
   * Convenience entry that wraps the single dart as the hook column and sets coef before
   * delegating. The value stays on the instance and is reused by later applications through the
   * generic applyRule until setCoef changes it.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, double coef) throws JerboaException{
     JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
     ____jme_hooks.addCol(n0);
     // coef must be set before applyRule runs, because the n5 point expression reads the field
     // during that call.
     setCoef(coef);
     return applyRule(gmap, ____jme_hooks);
  }

  /**
   * Gives every n1 dart a colour from Color3.randomColor. Whether darts of one colour orbit share
   * a single value is decided by the engine, not here.
   */
  private class ExtrudeInternRatioExprRn1color implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      // Each expression stores its pattern before computing so that n0() reflects the row
      // currently being rewritten.
      curleftPattern = leftPattern;
		return Color3.randomColor();
    }
	
	@Override								
    public String getName() {
      return "color";
    }

    @Override
    public int getEmbedding() {
      // The cast relies on the modeler given to the constructor being a JerboaEclatement. The
      // returned id tells the engine which embedding this value fills.
      return ((JerboaEclatement)modeler).getColor().getID();
    } 				  
  }

  /**
   * n1 takes the opposite orientation to the matched dart, because it is alpha2-linked to n0,
   * which keeps the original value.
   */
  private class ExtrudeInternRatioExprRn1orient implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		// Embedding 2 of the hook dart is cast to Boolean. A dart without that value would make
		// the cast and negation fail.
		return !(Boolean)curleftPattern.getNode(0).ebd(2);
    }
	
	@Override								
    public String getName() {
      return "orient";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getOrient().getID();
    } 				  
  }

  /**
   * The pe, pn, pt and pm expressions of every new node return null, so the new darts receive null
   * for those embeddings.
   */
  private class ExtrudeInternRatioExprRn1pe implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pe";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPe().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn1pn implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pn";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPn().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn1pt implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pt";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPt().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn1pm implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pm";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPm().getID();
    } 				  
  }

  /**
   * n2 is alpha1-linked to n1, so it flips back to the hook dart's own orientation.
   */
  private class ExtrudeInternRatioExprRn2orient implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return curleftPattern.getNode(0).ebd(2);
    }
	
	@Override								
    public String getName() {
      return "orient";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getOrient().getID();
    } 				  
  }

  /**
   * Builds n2's normal from three points: the hook dart's point, the point at the other end of its
   * alpha0 edge, and the hook point shifted by its normal.
   */
  private class ExtrudeInternRatioExprRn2normal implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		// Copying the hook point before adding keeps the matched dart's stored point unchanged.
		Point3  p = new Point3((Point3)curleftPattern.getNode(0).ebd(0));
		// Embedding 3 of the hook dart is cast to Point3 here, although the n5 expressions read
		// the same embedding as Normal3.
		p.add((Point3)curleftPattern.getNode(0).ebd(3));
		// The third point is offset by the full normal, not by coef, so this normal does not
		// change when coef changes.
		return Normal3.compute((Point3)curleftPattern.getNode(0).ebd(0), (Point3)curleftPattern.getNode(0).alpha(0).ebd(0), p);
    }
	
	@Override								
    public String getName() {
      return "normal";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getNormal().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn2pe implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pe";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPe().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn2pn implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pn";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPn().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn2pt implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pt";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPt().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn2pm implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pm";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPm().getID();
    } 				  
  }

  /**
   * n3 is alpha0-linked to n2 and takes the negated hook orientation.
   */
  private class ExtrudeInternRatioExprRn3orient implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return !(Boolean)curleftPattern.getNode(0).ebd(2);
    }
	
	@Override								
    public String getName() {
      return "orient";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getOrient().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn3pe implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pe";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPe().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn3pn implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pn";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPn().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn3pt implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pt";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPt().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn3pm implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pm";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPm().getID();
    } 				  
  }

  /**
   * n4 sits between n3 (alpha1) and n5 (alpha2) and returns to the hook orientation.
   */
  private class ExtrudeInternRatioExprRn4orient implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return curleftPattern.getNode(0).ebd(2);
    }
	
	@Override								
    public String getName() {
      return "orient";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getOrient().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn4pe implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pe";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPe().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn4pn implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pn";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPn().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn4pt implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pt";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPt().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn4pm implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pm";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPm().getID();
    } 				  
  }

  /**
   * n5 gets its own random colour, drawn separately from the one for n1.
   */
  private class ExtrudeInternRatioExprRn5color implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return Color3.randomColor();
    }
	
	@Override								
    public String getName() {
      return "color";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getColor().getID();
    } 				  
  }

  /**
   * Computes n5's point as the hook point plus its normal scaled by coef. With coef 1, a point
   * (1,0,0) and normal (0,0,2) give (1,0,2).
   */
  private class ExtrudeInternRatioExprRn5point implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		// The point and normal are copied first, so scaling and adding never change the embeddings
		// stored on the matched dart.
		Point3 p = new Point3((Point3)curleftPattern.getNode(0).ebd(0));
		Normal3 n = new Normal3((Normal3)curleftPattern.getNode(0).ebd(3));
		// coef is read at evaluation time from the enclosing rule, which is why applyRule must
		// call setCoef before applying.
		n.scale(coef);
		p.add(n);
		return p;
    }
	
	@Override								
    public String getName() {
      return "point";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPoint().getID();
    } 				  
  }

  /**
   * n5 is alpha2-linked to n4, which has the hook orientation, so it takes the negated value.
   */
  private class ExtrudeInternRatioExprRn5orient implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return !(Boolean)curleftPattern.getNode(0).ebd(2);
    }
	
	@Override								
    public String getName() {
      return "orient";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getOrient().getID();
    } 				  
  }

  /**
   * n5 reuses the hook dart's normal object as returned by ebd(3), without copying it.
   */
  private class ExtrudeInternRatioExprRn5normal implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return curleftPattern.getNode(0).ebd(3); 
    }
	
	@Override								
    public String getName() {
      return "normal";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getNormal().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn5pe implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pe";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPe().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn5pn implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pn";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPn().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn5pt implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pt";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPt().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn5pm implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pm";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPm().getID();
    } 				  
  }

  /**
   * n6 is alpha3-linked to n5, so it returns to the hook orientation, closing the alternation
   * along the chain.
   */
  private class ExtrudeInternRatioExprRn6orient implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return curleftPattern.getNode(0).ebd(2);
    }
	
	@Override								
    public String getName() {
      return "orient";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getOrient().getID();
    } 				  
  }

  /**
   * n6 gets a third, independent random colour.
   */
  private class ExtrudeInternRatioExprRn6color implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return Color3.randomColor();
    }
	
	@Override								
    public String getName() {
      return "color";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getColor().getID();
    } 				  
  }

  /**
   * n6's normal is a freshly constructed default Normal3, not derived from the hook geometry.
   */
  private class ExtrudeInternRatioExprRn6normal implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return new Normal3();
    }
	
	@Override								
    public String getName() {
      return "normal";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getNormal().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn6pe implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
	}
	
	@Override								
    public String getName() {
      return "pe";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPe().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn6pn implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pn";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPn().getID();
    } 				  
  }

  private class ExtrudeInternRatioExprRn6pt implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;
    }
	
	@Override								
    public String getName() {
      return "pt";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPt().getID();
    } 				  
  }

  /**
   * As with the other pm expressions, n6 receives null for pm.
   */
  private class ExtrudeInternRatioExprRn6pm implements JerboaRuleExpression {

    @Override
    public Object compute(JerboaGMap gmap,JerboaRuleOperation rule, JerboaRowPattern leftPattern,
                          JerboaRuleNode rulenode) throws JerboaException {
      curleftPattern = leftPattern;
		return null;								
    }
	
	@Override								
    public String getName() {
      return "pm";
    }

    @Override
    public int getEmbedding() {
      return ((JerboaEclatement)modeler).getPm().getID();
    } 				  
  }
  /**
   * Returns the hook dart of the last recorded pattern. Before any expression has run,
   * curleftPattern is null and this call throws.
   */
  private JerboaDart n0(){ return curleftPattern.getNode(0); }
  
  /**
   * Offset factor applied by the n5 point expression; set to 1 in the constructor and overwritten
   * by the coef overload of applyRule.
   */
  protected double coef;

	public double getCoef() {
		return coef;
	}

	/**
	 * Changing coef takes effect on the next application, because the point expression reads the
	 * field each time it computes.
	 */
	public void setCoef(double coef) {
		this.coef = coef;
	}
  
  
}
