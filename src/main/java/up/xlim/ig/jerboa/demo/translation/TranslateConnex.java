/*
 * Translates the connected part around a hooked dart by adding the vector vect to the point
 * embedding of each dart in the orbit over links 0, 1, 2 and 3. The constructor builds a one-node
 * left pattern and a matching right node whose point expression does the move. midprocess then
 * checks that a vector is set. applyRule with a dart and a vector fills the hook and vect, then
 * hands over to the generic applyRule.
 */
package up.xlim.ig.jerboa.demo.translation;

import java.util.List;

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

public class TranslateConnex extends JerboaRuleGenerated {
	
/**
 * Set by the point expression to the row being computed, so n0() can read that row's dart.
 */
private transient JerboaRowPattern curleftPattern; 
protected Point3 vect;
	
	public TranslateConnex(JerboaEclatement modeler) throws JerboaException {
	    super(modeler,"TranslateConnex","translation");

	    JerboaRuleNode curn0_0;

	    curn0_0 = new JerboaRuleNode("n0",0,JerboaOrbit.orbit(0,1,2,3),3);
	    left.add(curn0_0);
		hooks.add(curn0_0);

		JerboaRuleNode curn0_1 = new JerboaRuleNode("n0",0,JerboaOrbit.orbit(0,1,2,3),3, new TranslateConnexExprRn0point() );
	    right.add(curn0_1);
	    
	    computeEfficientTopoStructure();
	    computeSpreadOperation();
	    
		// Rule's parameters loading
		vect = new Point3(1,0,0);
	}

	@Override
	public int reverseAssoc(int i) {
		// Right node 0 maps back to left node 0; any other index has no partner and yields -1.
		switch(i){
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

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Point3 vect) throws JerboaException{
	    //Hook Node:n0
		JerboaInputHooksGeneric genHooks = new JerboaInputHooksGeneric();
		genHooks.addCol(n0);
		// Parameters
		setVect(vect);
		return applyRule(gmap, genHooks);
	}
		
	
	private class TranslateConnexExprRn0point implements JerboaRuleExpression {

	    @Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
			// Reads the matched dart's point, copies it and adds vect, so (2,3,4) with vect
			// (1,0,0) gives (3,3,4); add acts on the copy, not the stored Point3.
			TranslateConnex.this.curleftPattern = leftPattern; 
		      Point3 point = ((Point3) TranslateConnex.this.curleftPattern.getNode(0).ebd(0)); 
		      Point3 p = new Point3(point);
		      return p.add(TranslateConnex.this.vect); 
		}

	    @Override
		public String getName() {
			return "point" ;
		}

	    @Override
		public int getEmbedding() {
			return ((JerboaEclatement)TranslateConnex.this.modeler).getPoint().getID();
		}		
		
	}
	
    public boolean hasMidprocess() { return true;}

    public boolean midprocess(JerboaGMap gmap, List<JerboaRowPattern> leftPattern) throws JerboaException {
        // When no vector can be obtained, false is returned and the caller learns the step failed.
        if(vect == null)
                vect = Point3.askPoint("Translation vector: ",vect);
        if(vect == null)
        	return false;
        
        return true;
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
