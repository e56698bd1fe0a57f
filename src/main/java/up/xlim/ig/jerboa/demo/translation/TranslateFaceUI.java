/*
 * Translates the face orbit (links 0 and 1) around a hooked dart by adding vect to each point
 * embedding. The vector is used for one application only. The overridden applyRule runs
 * postprocess after the generic rule, and postprocess clears vect. On the next run midprocess
 * finds vect null and prompts for a new vector with askPoint. A false result from midprocess
 * reports that no vector was given.
 */
package up.xlim.ig.jerboa.demo.translation;

import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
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

public class TranslateFaceUI extends JerboaRuleGenerated {
	
/**
 * Holds the row most recently passed to the point expression; n0() reads its first dart.
 */
private transient JerboaRowPattern curleftPattern; 
protected Point3 vect;
	
	public TranslateFaceUI(JerboaEclatement modeler) throws JerboaException {
	    super(modeler,"TranslateFaceUI","translation");

	    JerboaRuleNode curn0_0;

	    curn0_0 = new JerboaRuleNode("n0",0,JerboaOrbit.orbit(0,1),3);
	    left.add(curn0_0);
		hooks.add(curn0_0);

		JerboaRuleNode curn0_1 = new JerboaRuleNode("n0",0,JerboaOrbit.orbit(0,1),3, new TranslateFaceUIExprRn0point() );
	    right.add(curn0_1);
	    
	    computeEfficientTopoStructure();
	    computeSpreadOperation();
	    
		// Rule's parameters loading
		vect = null;
	}

	@Override
	public int reverseAssoc(int i) {
		switch(i){
			// Right node 0 maps back to left node 0; -1 marks any other index.
			case 0 : return 0;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch(i){
			case 0 : return 0;
		}
		return -1;
	}
	
	@Override
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaInputHooks _hooks) throws JerboaException {
		// postprocess runs after every generic application, including calls made through the
		// dart-and-vector overload.
		JerboaRuleResult res = super.applyRule(gmap, _hooks);
		this.postprocess(gmap, res);
		return res;
		
	}

	/**
	 * The given vector is stored, used by the expression, and then cleared by postprocess inside
	 * the inner applyRule, so it does not carry over to later runs.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Point3 vect) throws JerboaException{
	    //Hook Node:n0
		JerboaInputHooksGeneric genHooks = new JerboaInputHooksGeneric();
		genHooks.addCol(n0);
		// Parameters
		setVect(vect);
		return applyRule(gmap, genHooks);
	}
		
	
	private class TranslateFaceUIExprRn0point implements JerboaRuleExpression {

	    @Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
			// Returns a translated copy of the dart's point: (0,0,0) with vect (0,2,0) gives
			// (0,2,0).
			TranslateFaceUI.this.curleftPattern = leftPattern; 
		      Point3 point = ((Point3) TranslateFaceUI.this.curleftPattern.getNode(0).ebd(0)); 
		      Point3 p = new Point3(point);
		      return p.add(TranslateFaceUI.this.vect); 
		}

	    @Override
		public String getName() {
			return "point" ;
		}

	    @Override
		public int getEmbedding() {
			return ((JerboaEclatement)TranslateFaceUI.this.modeler).getPoint().getID();
		}		
		
	}
	
    public boolean hasMidprocess() { return true;}

    public boolean midprocess(JerboaGMap gmap, List<JerboaRowPattern> leftPattern) throws JerboaException {
        // Prompts only when no vector was set for this application.
        if(vect == null)
                vect = Point3.askPoint("Translation vector: ",vect);
        if(vect == null)	
        	return false;
        return true;
    }

    public boolean hasPostprocess() { return true;}
    @Override
    public void postprocess(JerboaGMap gmap, JerboaRuleResult result) throws JerboaException { 
    	// Clearing here makes the next application ask again.
    	vect = null;
    }
	
	
private JerboaDart n0(){
	return this.curleftPattern.getNode(0);
}

public Point3 getVect() {
	return this.vect;
}

public void setVect(Point3 _vect) {
	this.vect = _vect;
}

}
