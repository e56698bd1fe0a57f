/*
 * Moves the point embedding of every dart in one connected component to a position given by
 * Point3Inter.computePos for that dart and the stored ratio; the component is the orbit over alpha
 * 0 to 3 of a single hooked dart. The topology is left unchanged, and only the point expression on
 * the right node rewrites data. The three-argument applyRule stores the ratio before running the
 * generic application. The expression records the current pattern row so that n0() can return the
 * matched dart.
 */
package up.xlim.ig.jerboa.demo.animation;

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
import up.xlim.ig.jerboa.demo.JerboaDemo3DOrient;

public class AffectPosRatio extends JerboaRuleGenerated {

	private transient JerboaRowPattern curleftPattern;
  
  /**
   *  Constructor of AffectPosRatio
   */	
      public AffectPosRatio(JerboaDemo3DOrient modeler) throws JerboaException {
		super(modeler,"AffectPosRatio", "animation");
        JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0 ,JerboaOrbit.orbit(0,1,2,3),3);
		left.add( ln0);
		hooks.add(ln0);

        // Same name and index as the left node, so darts are kept and only the point embedding is
        // recomputed.
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0 ,JerboaOrbit.orbit(0,1,2,3),3 , new AffectPosRatioExprRn0point());
		right.add( rn0);

		computeEfficientTopoStructure();
		computeSpreadOperation();
		// Ratio stays 1.0 until setRatio or the three-argument applyRule changes it.
		ratio = 1.0;
	}
	
    public int reverseAssoc(int i) {
        switch (i) {
            case 0: return 0;
            default:
        		return -1;
        }
    }
    public int attachedNode(int i) {
        switch (i) {
            case 0: return 0;
             default:
        		return -1;
        }
    }

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, double ratio)
			throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		// Must precede applyRule, because the point expression reads the field ratio while the
		// rule runs.
		setRatio(ratio);
		return applyRule(gmap,____jme_hooks);
	}

	/**
     * class AffectPosRatioExprRn0point
     */
    private class AffectPosRatioExprRn0point implements JerboaRuleExpression{
          public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
              // Stored before n0() is called, since n0() reads this field; it stays null until the
              // first compute.
              curleftPattern = leftPattern;
              return Point3Inter.computePos(n0(), ratio); 
          }
          public String getName(){ return "point"; }
          public int getEmbedding(){ return (((JerboaDemo3DOrient)modeler).getPoint().getID()); }
    }
      
    /**
     * direct access to node n0
     * @return node is tuple of pattern
     */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}

/* -------- FIELDS declaration -------- */
    
/* ---- ratio field ---- */
	    
    /**
     * MEMBER Variable containing ratio of applications  of the rule
     */
	protected double ratio;

	/**
     * Accessor to field ratio
     * @return the ratio
     */
    public double getRatio() {
		return this.ratio;
	}
    
	/**
     * Accessor to field ratio
     * @param _ratio the ratio  to set
     */
    public void setRatio(double _ratio) {
		this.ratio = _ratio;
	}
}
