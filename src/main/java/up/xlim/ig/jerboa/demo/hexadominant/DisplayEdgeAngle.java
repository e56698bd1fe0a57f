/*
 * Rule that matches the <0,2> orbit of one dart and keeps it unchanged on the right side, using
 * midprocess only to report an angle in a dialog. When ebd(2) of the hooked dart is true, it
 * builds a Point3 from that dart's point and the point of its alpha 0 neighbour. It then shows, in
 * degrees, the angle between the ebd(3) values of the dart and of its alpha 2 neighbour. Otherwise
 * it shows a warning and returns false.
 */
package up.xlim.ig.jerboa.demo.hexadominant;

import java.util.List;

import javax.swing.JOptionPane;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.core.util.JerboaRuleGenerated;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class DisplayEdgeAngle extends JerboaRuleGenerated {

private transient JerboaRowPattern curleftPattern;
	
	public DisplayEdgeAngle(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "DisplayEdgeAngle", "hexadominant");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,2) , 3);

		
		left.add(ln0);		
		hooks.add(ln0);
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,2) , 3);

		
		right.add(rn0);
		
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();
		
		
		
		
	}
	
	
	@Override
	public int reverseAssoc(int i) {
		// Right node 0 is the same node as matched left node 0, so the rule creates and removes no
		// darts.
		switch(i){
			case 0: return 0;
			default: return -1;
		}
	}

	@Override
	public int attachedNode(int i) {
		switch(i){
			case 0: return 0;
			default: return -1;
		}
	}

	/**
	 * Wraps the single dart as the only hook column before calling the inherited applyRule.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0  )throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
	    return applyRule(gmap, ____jme_hooks);
	}
	
    @Override
    public boolean hasMidprocess() { return true; }
	
		
	@Override
	public boolean midprocess(JerboaGMap gmap, List<JerboaRowPattern> leftPattern)
			throws JerboaException {
		// The cast assumes ebd(2) holds a Boolean; a null value there would throw on unboxing.
		if((Boolean)leftPattern.get(0).getNode(0).ebd(2)){
			Point3 vec = new Point3((Point3)leftPattern.get(0).getNode(0).ebd(0),(Point3)leftPattern.get(0).getNode(0).alpha(0).ebd(0));
			// Signed angle between the two normals (embedding 3) on either side of alpha 2, measured
			// about the edge vector vec; the result is in radians and is converted to degrees below.
			double angle = vec.angle((Point3)leftPattern.get(0).getNode(0).ebd(3), (Point3)leftPattern.get(0).getNode(0).alpha(2).ebd(3));
			JOptionPane.showMessageDialog(null, "Angle: "+Math.toDegrees(angle));
			return true;
		}
		JOptionPane.showMessageDialog(null, "You don't select a good oriented dart");
		return false;
	}
	
	
	
	

	
    private JerboaDart n0(){ return curleftPattern.getNode(0); }
	
	
}
