/*
 * Defines a Jerboa rewriting rule that extrudes one face of a generalized map into a volume, by
 * the vector held in vect. The left side matches the face orbit ⟨0,1⟩ of a single hooked dart, and
 * the right side keeps that dart's row as n0. It adds five new rows, n1 to n5, chained by alpha
 * links into side faces and an offset copy of the face. Each right node carries embedding
 * expressions that the rule engine calls per created dart. Each expression first stores the row it
 * gets in curleftPattern, so that n0() can read the matched dart's values. applyRule(gmap, n0,
 * vect) sets vect before running the rule, because the point and normal expressions read it during
 * that run.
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

public class ExtrudeFace extends JerboaRuleGenerated {
	
	/**
	 * Holds the left-pattern row being evaluated right now; every inner expression writes it at
	 * the start of compute, and n0() reads it, so it is only meaningful during a rule application.
	 */
	private transient JerboaRowPattern curleftPattern;
/**
 * Offset added to each matched point to place the extruded copy; the constructor sets it to (0, 1,
 * 0) and setVect or the three-argument applyRule replace it.
 */
protected Point3 vect;

	/**
	 * Builds the left and right graphs, links them, precomputes the rule's structures and then
	 * sets the default offset vector.
	 */
	public ExtrudeFace(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ExtrudeFace", "extrusion");
		
		// Left node n0 takes index 0 and orbit ⟨0,1⟩, so a match covers every dart of the hooked
		// face, for example 6 darts for a triangle.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);

		// LEFT
		left.add(ln0);
		
		// n0 is the only hook, so a caller supplies one dart, and the face orbit around it is what
		// gets matched.
		hooks.add(ln0);
		
		
		// alphas gauche
		ln0.setAlpha(2,ln0);
					
		// RIGHT
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3, 
									
	
			// expression pour normal
			new ExtrudeFaceExprRn0normal()
	
	);
	// In orbit (0,-1) the first orbit label keeps alpha 0 and the -1 drops alpha 1, so n1 copies
	// keep the face's alpha-0 links only.
	JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,-1), 3, 
									
	
			// expression pour color
			new ExtrudeFaceExprRn1color(),
	
			// expression pour orient
			new ExtrudeFaceExprRn1orient(),
	
			// expression pour pe
			new ExtrudeFaceExprRn1pe(),
	
			// expression pour pn
			new ExtrudeFaceExprRn1pn(),
	
			// expression pour pt
			new ExtrudeFaceExprRn1pt(),
	
			// expression pour pm
			new ExtrudeFaceExprRn1pm()			
	
	);
	// Orbit (-1,2) drops the face's alpha 0 and maps its alpha 1 onto alpha 2, which joins
	// neighbouring side faces of n2 along alpha 2.
	JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,2), 3, 
									
	
			// expression pour orient
			new ExtrudeFaceExprRn2orient(),
	
			// expression pour normal
			new ExtrudeFaceExprRn2normal(),
	
			// expression pour pe
			new ExtrudeFaceExprRn2pe(),
	
			// expression pour pn
			new ExtrudeFaceExprRn2pn(),
	
			// expression pour pt
			new ExtrudeFaceExprRn2pt(),
	
			// expression pour pm
			new ExtrudeFaceExprRn2pm()			
	
	);
	// n3 uses the same (-1,2) renaming as n2; it differs only in its orient value and in carrying
	// no normal expression.
	JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(-1,2), 3, 
									
	
			// expression pour orient
			new ExtrudeFaceExprRn3orient(),
	
			// expression pour pe
			new ExtrudeFaceExprRn3pe(),
	
			// expression pour pn
			new ExtrudeFaceExprRn3pn(),
	
			// expression pour pt
			new ExtrudeFaceExprRn3pt(),
	
			// expression pour pm
			new ExtrudeFaceExprRn3pm()			
	
	);
	// n4 reuses the (0,-1) renaming of n1, keeping alpha 0 and dropping alpha 1.
	JerboaRuleNode rn4 = new JerboaRuleNode("n4", 4, JerboaOrbit.orbit(0,-1), 3, 
									
	
			// expression pour orient
			new ExtrudeFaceExprRn4orient(),
	
			// expression pour pe
			new ExtrudeFaceExprRn4pe(),
	
			// expression pour pn
			new ExtrudeFaceExprRn4pn(),
	
			// expression pour pt
			new ExtrudeFaceExprRn4pt(),
	
			// expression pour pm
			new ExtrudeFaceExprRn4pm()			
	
	);
	// Orbit (0,1) keeps both face links, so n5 is a full copy of the face that forms the offset
	// cap.
	JerboaRuleNode rn5 = new JerboaRuleNode("n5", 5, JerboaOrbit.orbit(0,1), 3, 
									
	
			// expression pour color
			new ExtrudeFaceExprRn5color(),
	
			// expression pour point
			new ExtrudeFaceExprRn5point(),
	
			// expression pour orient
			new ExtrudeFaceExprRn5orient(),
	
			// expression pour normal
			new ExtrudeFaceExprRn5normal(),
	
			// expression pour pe
			new ExtrudeFaceExprRn5pe(),
	
			// expression pour pn
			new ExtrudeFaceExprRn5pn(),
	
			// expression pour pt
			new ExtrudeFaceExprRn5pt(),
	
			// expression pour pm
			new ExtrudeFaceExprRn5pm()			
	
	);

	// The order of these adds follows the indices 0 to 5 given to the nodes, which reverseAssoc
	// and attachedNode switch on.
	right.add(rn0);
	right.add(rn1);
	right.add(rn2);
	right.add(rn3);
	right.add(rn4);
	right.add(rn5);
	

	// alphas internes
	rn0.setAlpha(2,rn1);
	// The alpha-1 link from n1 to n2 closes the corner between the bottom edge (n1) and the
	// vertical edge (n2) of a side face.
	rn1.setAlpha(1,rn2);
	// The alpha-0 link from n2 to n3 makes the two ends of a vertical edge.
	rn2.setAlpha(0,rn3);
	rn3.setAlpha(1,rn4);
	// The alpha-2 link from n5 to n4 sews the cap onto the top edges of the side faces.
	rn5.setAlpha(2,rn4);
	

	// alphas externes
	rn1.setAlpha(3,rn1);
	rn2.setAlpha(3,rn2);
	rn3.setAlpha(3,rn3);
	rn4.setAlpha(3,rn4);
	rn5.setAlpha(3,rn5);

	// These two calls come only after every node and link above is in place.
	computeEfficientTopoStructure();
	computeSpreadOperation();
	// The default moves the copy one unit along y, for example point (2, 0, 5) becomes (2, 1, 5),
	// unless a caller passes another vector.
	vect = new Point3 (0, 1, 0);
}

	@Override
	public int reverseAssoc(int i) {
		switch(i) {

			case 0: return 0;

			case 1: return -1;

			case 2: return -1;

			case 3: return -1;

			case 4: return -1;

			case 5: return -1;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch(i) {

			case 0: return 0;

			case 1: return 0;

			case 2: return 0;

			case 3: return 0;

			case 4: return 0;

			case 5: return 0;
		}
		// Indices outside 0 to 5 fall through to -1.
		return -1;
	}

	/**
	 * Convenience entry point: one dart and an offset instead of a prebuilt hook collection.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0
, Point3 vect
) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		// addCol puts n0 as the single column matching the rule's single hook.
		____jme_hooks.addCol(n0);
		// vect must be set before the generic applyRule runs, because the point and side-normal
		// expressions read it during that call.
		setVect(vect);
return applyRule(gmap, ____jme_hooks);
}
		
	
	/**
	 * n0's normal becomes the Normal3 at slot 3 of the matched dart, scaled by -1, so the original
	 * face and the cap (n5, which keeps the unscaled value) end up with opposite normals.
	 */
	private class ExtrudeFaceExprRn0normal implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// This assignment must come before n0() is called; otherwise n0() reads the row left
			// by a previous evaluation, or fails with a NullPointerException on the very first
			// call.
			curleftPattern = leftPattern;
            Normal3 n = new Normal3(n0().<Normal3>ebd(3));
            n.scale(-1.0);
            return n;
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

	/**
	 * n1 and n5 each take their color from Color3.randomColor() when the engine evaluates them,
	 * instead of copying the matched face's color.
	 */
	private class ExtrudeFaceExprRn1color implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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
	 * Orient values alternate along the chain: n1, n3 and n5 take the negation of the Boolean at
	 * slot 2 of the matched dart, while n2 and n4 take it unchanged.
	 */
	private class ExtrudeFaceExprRn1orient implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            return !n0().<Boolean>ebd(2);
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

	private class ExtrudeFaceExprRn1pe implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // The pe, pn, pt and pm expressions on every new node return null, so the created
            // darts carry a null value for each of these four embeddings.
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

	private class ExtrudeFaceExprRn1pn implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn1pt implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn1pm implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn2orient implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // n2 is two links away from n0 (alpha 2, then alpha 1), so it takes the matched dart's
            // orient value unchanged.
            return n0().<Boolean>ebd(2);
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

	private class ExtrudeFaceExprRn2normal implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // The side face's normal comes from three points: the two ends of the bottom edge
            // (this dart's point and its alpha-0 neighbour's point) and this point moved by vect. A zero vect
            // makes the three points collinear, so the normal is only as meaningful as vect is
            // non-zero.
            Point3 p = new Point3(n0().<Point3>ebd(0));
            p.add(vect);
            // n0().alpha(0) is the other end of the matched dart's edge inside the face, so the
            // side normal is built on that edge and the offset point.
            return Normal3.compute(n0().<Point3>ebd(0),
            		n0().alpha(0).<Point3>ebd(0),
                    p);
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

	private class ExtrudeFaceExprRn2pe implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn2pn implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn2pt implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn2pm implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn3orient implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // n3 takes the negated value, matching n1 and the alternation along the chain.
            return !n0().<Boolean>ebd(2);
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

	private class ExtrudeFaceExprRn3pe implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn3pn implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn3pt implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn3pm implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn4orient implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // n4 takes the value unchanged, as n2 does, keeping the alternation.
            return n0().<Boolean>ebd(2);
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

	private class ExtrudeFaceExprRn4pe implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn4pn implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn4pt implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn4pm implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn5color implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // The cap's color is drawn separately from n1's, so the two are not tied to each
            // other.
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

	private class ExtrudeFaceExprRn5point implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // Each cap point is the matched point plus vect; with (1, 0, 2) and the default (0, 1,
            // 0) the result is (1, 1, 2).
            Point3 p = new Point3(n0().<Point3>ebd(0));
            p.add(vect);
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

	private class ExtrudeFaceExprRn5orient implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // n5 is five links from n0, so it takes the negated value.
            return !n0().<Boolean>ebd(2);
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

	private class ExtrudeFaceExprRn5normal implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // The cap returns the slot-3 value of the matched dart as it stands, without the -1
            // scale applied to n0.
            return n0().<Normal3>ebd(3);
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

	private class ExtrudeFaceExprRn5pe implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // n5 leaves pe null, as the other new nodes do.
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

	private class ExtrudeFaceExprRn5pn implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	private class ExtrudeFaceExprRn5pt implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
            // As for n1 to n4, pt stays null on the cap.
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

	private class ExtrudeFaceExprRn5pm implements JerboaRuleExpression {
		
		@Override
		public Object compute(JerboaGMap map, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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
 * Returns the dart matched by left node 0 in the row currently stored by an expression; it depends
 * on that expression having set curleftPattern first.
 */
private JerboaDart n0() {
	return curleftPattern.getNode(0);
}

/**
 * Returns the offset used by the next rule application, the constructor default (0, 1, 0) until
 * changed.
 */
public Point3 getVect() {
	return vect;
}

/**
 * Stores the given reference as it is, so later changes to that Point3 object affect the next
 * extrusion.
 */
public void setVect(Point3 _vect) {
	this.vect = _vect;
}
}
