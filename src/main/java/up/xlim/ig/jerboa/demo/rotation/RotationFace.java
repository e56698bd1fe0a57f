/*
 * Rotates the point embedding of one face, orbit <0,1>, around axis vect by angle. The left and
 * right patterns each hold one node n0 over that orbit, and the right node has an expression that
 * computes each new point from the old one. applyRule with arguments sets vect and angle, while
 * midprocess asks for them in dialogs and may stop the rule.
 */
package up.xlim.ig.jerboa.demo.rotation;

import java.util.List;

import javax.swing.JOptionPane;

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

public class RotationFace extends JerboaRuleGenerated  {
// Pattern 

	private transient JerboaRowPattern curleftPattern	;
		/**
		 * Angle in radians, read by the expression when it computes; starts at PI/2.
		 */
		protected double angle;
		protected Point3 vect;
	
	public RotationFace(JerboaEclatement modeler) throws JerboaException {	
		super(modeler, "RotationFace","rotation");
		
		// Left Pattern
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		left.add(ln0);

		//// Hooks Left Pattern
		hooks.add(ln0);		
		
		// Right Pattern
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3,
			new JerboaRuleExpression[] {
				new RotationFaceExprRn0point()
		});
		right.add(rn0);

		// Needed processing
		computeEfficientTopoStructure();
		computeSpreadOperation();	
		angle = Math.PI/2;
		vect = new Point3(0,1,0);		
	}
	
// Compute reverse association	
	@Override
	public int reverseAssoc(int i) {
		// Right node 0 maps to left node 0, and any other index gives -1.
		switch(i) { 			
			case 0 :
			return 0;
			default :
				return -1;
		}	
	}

// Compute attached rule node	
	@Override
	public int attachedNode(int i) {
		switch(i) { 			
			case 0 :
			return 0;
			default :
				return -1;
		}	
	}

	
// Call this fonction to apply the rule to the given graph
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, double angle, Point3 vect) throws JerboaException {
		// Hooks
		JerboaInputHooksGeneric ____jme_hooks =new JerboaInputHooksGeneric();
		// The given dart is the only hook and is matched to left node n0.
		____jme_hooks.addCol(n0);

		setAngle(angle);
		setVect(vect);
		
						
		return applyRule(gmap,  ____jme_hooks);
	}

	
// Effective rule rewriting 
	private class RotationFaceExprRn0point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern	= leftPattern;		
			// Reads slot 0 of the matched dart as a Point3 and rotates it with the current vect
			// and angle.
			return Point3.rotation((Point3)curleftPattern.getNode(0).ebd(0), vect, angle); 
		}

		@Override
		public String getName() {
			return "point";
		}

		@Override
		public int getEmbedding(){
			// Ties the computed value to the modeler's point embedding through its ID.
			return ((JerboaEclatement)modeler).getPoint().getID();
		}
	}

	
	@Override
	public boolean hasMidprocess() {
		return true;
	}
	
	@Override
	public boolean midprocess(JerboaGMap gmap, List<JerboaRowPattern> leftPattern)
			throws JerboaException {		
		
		// The answer replaces vect before the angle is asked, so cancelling the angle dialog still
		// keeps the new axis.
		vect = Point3.askPoint("Rotation axis: ", vect);
		if (vect == null)
			return false;
		
		// Prefilled with the stored angle in degrees, which is 90.0 at first.
		String p = JOptionPane.showInputDialog("Angle (degre): ", Math.toDegrees(angle));
		// A cancelled dialog (null) or text that is not a number stops the rule before any
		// rewrite happens.
		if (p == null)
			return false;
		double rot;
		try {
			rot = Double.parseDouble(p);
		} catch (NumberFormatException e) {
			return false;
		}
		
		// Degrees become radians, so an input of 45 gives about 0.785.
		angle = Math.toRadians(rot);
		
		
		return true;
	}
	
// Accessors to ease the writing of embedding computations
	private JerboaDart n0() {
		// Node 0 of the pattern that compute stored last.
		return curleftPattern.getNode(0) ;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double _angle) {
		this.angle = _angle;
	}

	public Point3 getVect() {
		return vect;
	}

	public void setVect(Point3 _vect) {
		this.vect = _vect;
	}

}
