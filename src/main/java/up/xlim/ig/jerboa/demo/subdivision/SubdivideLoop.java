/*
 * Builds a rewriting rule on a generalized map that splits every edge of an alpha3-free surface
 * and adds inner darts, then supplies the embedding values the new darts get. The constructor
 * declares one left node matching the whole <0,1,2> orbit of the hook and four right nodes: n0
 * keeps the matched darts, while n1, n2 and n3 are created once per matched dart and chained by
 * alpha0, alpha1 and alpha2. Each inner expression class computes one embedding for one created
 * node. Each of them first stores the current left row pattern in a shared field so that n0() can
 * read the dart matched in that row. applyRule wraps a single dart as the hook and passes it to
 * the generic engine, which calls those expressions.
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

/**
 * Rule that inserts, on each edge of the hooked surface (orbit <0,1,2>), a new dart chain n1-n2-n3 so that
 * every triangle is split; only geometry for the new edge midpoints and a random color per new
 * face are computed.
 */
public class SubdivideLoop extends JerboaRuleGenerated {
	/**
	 * Row of the left match being evaluated, shared by all expression classes; every compute()
	 * writes it first, because n0() reads from it and would otherwise see another row or null.
	 */
	private transient JerboaRowPattern curleftPattern;
	

public  SubdivideLoop(JerboaEclatement modeler) throws JerboaException {
		super(modeler,	"SubdivideLoop", 
						"subdivision" );
		
		
		
		// 'hooks' lists the nodes declared in the left part of the rule.
		// Before rule application, these hooks are bound to specific darts in the gmap.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2), 3);
	    	left.add(ln0);	    
		hooks.add(ln0);	    
	    
		// An alpha3 loop on the left node means the matched darts must be alpha3 fixed points, so
		// a surface sewn to another volume along alpha3 does not match.
		ln0.setAlpha(3, ln0);
		
		// n0 drops alpha0 (label -1), so each original dart loses its old edge partner and is
		// linked to its own new n1 dart instead, splitting every edge in two.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(-1,1,2), 3);
		// n1 keeps only alpha2, so the two n1 darts on either side of an original alpha2 seam stay
		// sewn together.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(-1,-1,2), 3,
											new SubdivideLoopExprRn1point(),
											new SubdivideLoopExprRn1orient(),
											new SubdivideLoopExprRn1pe(),
											new SubdivideLoopExprRn1pn(),
											new SubdivideLoopExprRn1pt(),
											new SubdivideLoopExprRn1pm());
		// n2 keeps only alpha1 of the original orbit, renamed alpha0, so each pair of n2 darts forms an edge
		// inside the face.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,0,-1), 3,
											new SubdivideLoopExprRn2orient(),
											new SubdivideLoopExprRn2pe(),
											new SubdivideLoopExprRn2pn(),
											new SubdivideLoopExprRn2pt(),
											new SubdivideLoopExprRn2pm());
		// n3 keeps alpha1 and alpha0 in swapped positions, so the n3 darts of each original face
		// form its new central face.
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(1,0,-1), 3,
											new SubdivideLoopExprRn3color(),
											new SubdivideLoopExprRn3orient(),
											new SubdivideLoopExprRn3normal(),
											new SubdivideLoopExprRn3pe(),
											new SubdivideLoopExprRn3pn(),
											new SubdivideLoopExprRn3pt(),
											new SubdivideLoopExprRn3pm());
	    	right.add(rn0);
	    	right.add(rn1);
	    	right.add(rn2);
	    	right.add(rn3);
	    
		// Chain per matched dart: n0 -alpha0- n1 -alpha1- n2 -alpha2- n3, so each dart of the
		// orbit gains three new darts; a closed tetrahedron surface of 24 darts ends with 96.
		rn0.setAlpha(0, rn1);
		rn1.setAlpha(1, rn2);
		rn2.setAlpha(2, rn3);
		// All four right nodes keep the alpha3 loop required on the left, so the result stays
		// alpha3-free.
		rn0.setAlpha(3, rn0);
		rn1.setAlpha(3, rn1);
		rn2.setAlpha(3, rn2);
		rn3.setAlpha(3, rn3);
			    
   		
    		// STUFF for optimization
    		computeEfficientTopoStructure();
    		computeSpreadOperation();
}

@Override
public int reverseAssoc(int i) {
	
		// Maps a right node index to the left node it preserves: only n0 (index 0) exists before
		// the rule; n1, n2 and n3 return -1 because they are created.
		switch(i) {
			case 0: return 0;
			case 1: return -1;
			case 2: return -1;
			case 3: return -1;
			default: return -1;
		}
	}
	
@Override
public int attachedNode(int i) {
		
		// All four right nodes, including the created ones, are tied to left node 0, so every
		// expression reads its inputs from the n0 dart of the same row.
		switch(i) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 0;
			default: return -1;
		}
	}
/* ___________________________________________________
	APPLY RULE
   ___________________________________________________ */
  public JerboaRuleResult applyRule(JerboaGMap gmap , JerboaDart n0) throws JerboaException {
  	// Convenience entry point that wraps one dart as the single hook column; the dart should carry
  	// the alpha3-free surface orbit expected by ln0.
  	JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
  	____jme_hooks.addCol(n0);
  	// Delegates to the generic overload, which matches the hook against ln0 and applies the right
  	// side.
  	return applyRule(gmap, ____jme_hooks);
  }

/**
 * Position of the new n1 dart: Point3.middle of the points stored as embedding 0 on the matched
 * dart and on its former alpha0 neighbour; the two ends of an edge give the same pair, so both n1
 * darts of an edge get the same value.
 */
private class SubdivideLoopExprRn1point implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return Point3.middle(((Point3) n0().ebd(0)), ((Point3) n0().alpha(0).ebd(0)));
	}
	
	@Override
	public String getName(){
		return "point";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPoint().getID();
	}
}

/**
 * Orientation alternates along the chain: if n0 carries true, n1 gets false, n2 true and n3 false,
 * so darts linked by any alpha have opposite values. Embedding 2 must be a non-null Boolean, since
 * unboxing null throws NullPointerException.
 */
private class SubdivideLoopExprRn1orient implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return !((boolean) n0().ebd(2));
	}
	
	@Override
	public String getName(){
		return "orient";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getOrient().getID();
	}
}

/**
 * Returns null as the pe value for n1; the same holds for the pn, pt and pm expressions of n1
 * below.
 */
private class SubdivideLoopExprRn1pe implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pe";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPe().getID();
	}
}

private class SubdivideLoopExprRn1pn implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pn";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPn().getID();
	}
}

private class SubdivideLoopExprRn1pt implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pt";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPt().getID();
	}
}

private class SubdivideLoopExprRn1pm implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pm";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPm().getID();
	}
}

/**
 * n2 copies the orient value of n0 unchanged, the second step of the alternation traced for n1.
 */
private class SubdivideLoopExprRn2orient implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return n0().ebd(2);
	}
	
	@Override
	public String getName(){
		return "orient";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getOrient().getID();
	}
}

/**
 * Returns null as the pe value for n2; the pn, pt and pm expressions of n2 below do the same.
 */
private class SubdivideLoopExprRn2pe implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pe";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPe().getID();
	}
}

private class SubdivideLoopExprRn2pn implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pn";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPn().getID();
	}
}

private class SubdivideLoopExprRn2pt implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pt";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPt().getID();
	}
}

private class SubdivideLoopExprRn2pm implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pm";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPm().getID();
	}
}

/**
 * A new Color3.randomColor() call is made each time this expression is evaluated, and its result
 * is the color value of n3.
 */
private class SubdivideLoopExprRn3color implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return Color3.randomColor();
	}
	
	@Override
	public String getName(){
		return "color";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getColor().getID();
	}
}

/**
 * Same negation as for n1, so n3 has the opposite of n2, whose value equals n0.
 */
private class SubdivideLoopExprRn3orient implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return !((boolean) n0().ebd(2));
	}
	
	@Override
	public String getName(){
		return "orient";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getOrient().getID();
	}
}

/**
 * Copies embedding 3 of the matched dart unchanged, so the n3 darts keep the normal of the face
 * they came from.
 */
private class SubdivideLoopExprRn3normal implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return n0().ebd(3);
	}
	
	@Override
	public String getName(){
		return "normal";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getNormal().getID();
	}
}

/**
 * Returns null as the pe value for n3; the pn, pt and pm expressions of n3 below do the same.
 */
private class SubdivideLoopExprRn3pe implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pe";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPe().getID();
	}
}

private class SubdivideLoopExprRn3pn implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pn";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPn().getID();
	}
}

private class SubdivideLoopExprRn3pt implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pt";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPt().getID();
	}
}

private class SubdivideLoopExprRn3pm implements JerboaRuleExpression {
		

	@Override		
	public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
			JerboaRuleNode rulenode) throws JerboaException {
		curleftPattern = leftPattern;
		return null;
	}
	
	@Override
	public String getName(){
		return "pm";
	}
	
	@Override
	public int getEmbedding(){
		return ((JerboaEclatement)modeler).getPm().getID();
	}
}
	
/**
 * Returns the dart bound to left node 0 in curleftPattern; valid only inside a compute() call,
 * after that call has set the field.
 */
private JerboaDart n0(){
	return curleftPattern.getNode(0);
}
}
