/*
 * Splits a face into triangles around a new central vertex. The rule hooks one dart and matches
 * the face orbit <0,1,3>. It keeps the original darts and adds two copies per matched dart: n1
 * darts form the new edges leaving each vertex, and n2 darts meet at the centre. Embedding
 * expressions derive the new darts' orientation from the matched dart and the centre's point from
 * the face's vertices. Each expression stores the current match in a shared field before reading
 * it.
 */
package up.xlim.ig.jerboa.demo.triangulation;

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
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class TriangulationFace extends JerboaRuleGenerated {
  private transient JerboaRowPattern curleftPattern ;
 

  public TriangulationFace(up.xlim.ig.jerboa.demo.JerboaEclatement modeler) throws JerboaException   {
		super(modeler, "TriangulationFace", "triangulation");
    // Left pattern: one hooked node whose orbit <0,1,3> spans the face on each side of an alpha3
    // link; a quadrilateral has 8 darts per side, so the rule adds 8 n1 and 8 n2 darts per side,
    // giving four triangles.
    JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,3), 3);
    left.add(ln0);
    hooks.add(ln0);
    // The -1 drops n0's old alpha1 links so alpha1 can be rewired to n1 below, while alpha0 and
    // alpha3 are kept.
    JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,-1,3), 3
);
    // Labels (-1,2,3) give n1 the alpha1 links of n0 as alpha2, keep alpha3, and a fresh alpha0 to n2.
    JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(-1,2,3), 3
, new JerboaRuleExpression[]{
new TriangulationFaceExprRn1orient()}
);
    // Labels (1,2,3) turn the matched alpha0 links into alpha1 and the alpha1 links into alpha2,
    // so all n2 copies close around a single vertex, the face centre.
    JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(1,2,3), 3
, new JerboaRuleExpression[]{
new TriangulationFaceExprRn2orient(),
new TriangulationFaceExprRn2point()}
);
    right.add(rn0);
    right.add(rn1);
    right.add(rn2);
    rn0.setAlpha(1,rn1);
    rn1.setAlpha(0,rn2);

computeEfficientTopoStructure();
 computeSpreadOperation();
	}

	/**
	 * Only right node 0 reuses a left dart; nodes 1 and 2 are created, hence -1.
	 */
	public int reverseAssoc(int i){
    switch(i){
      case 0: return 0;
      case 1: return -1;
      case 2: return -1;
      default: return -1;
	  }
	}

	/**
	 * Each of the three right nodes is tied to left node 0; any other index yields -1.
	 */
	public int attachedNode(int i){
    switch(i){
      case 0: return 0;
      case 1: return 0;
      case 2: return 0;
      default: return -1;
	  }
	}

  /**
   * Wraps the single dart as the only hook column and delegates to the generic applyRule.
   */
  public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0)
			 throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}
/**
 * Valid only after an expression's compute has stored the current match in curleftPattern.
 */
private JerboaDart n0(){
      return curleftPattern.getNode(0);
}
private class TriangulationFaceExprRn1orient implements JerboaRuleExpression {
	@Override
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
 
// n1 gets the opposite of the boolean at embedding index 2 of the matched dart, since it sits
// across an alpha0 link from n2, which keeps the original value.
return !(boolean)(n0().ebd(2));
	   }
	public String getName(){ return "orient"; }
	public int getEmbedding(){ return ((up.xlim.ig.jerboa.demo.JerboaEclatement)modeler).getOrient().getID(); }}
private class TriangulationFaceExprRn2orient implements JerboaRuleExpression {
	@Override
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
 
return n0().ebd(2);
	   }
	public String getName(){ return "orient"; }
	public int getEmbedding(){ return ((up.xlim.ig.jerboa.demo.JerboaEclatement)modeler).getOrient().getID(); }}
private class TriangulationFaceExprRn2point implements JerboaRuleExpression {
	@Override
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
 
// Gathers embedding 0 over the face's <0,1> orbit from the matched dart and passes that list to
// Point3.middle, giving the point of the central vertex.
return Point3.middle(gmap.collect(n0(), JerboaOrbit.orbit(0,1), 0));
	   }
	public String getName(){ return "point"; }
	public int getEmbedding(){ return ((up.xlim.ig.jerboa.demo.JerboaEclatement)modeler).getPoint().getID(); }}
}
