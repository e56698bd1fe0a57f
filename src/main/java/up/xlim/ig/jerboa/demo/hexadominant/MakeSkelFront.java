/*
 * Rule that takes a hooked connected <0,1,2> surface orbit and, for each matched dart, creates
 * five new darts (n1 to n5) linked to it. The original darts (n0) lose their alpha 2 links, which
 * are replaced by the chain n0 -alpha2- n1 -alpha1- n2 -alpha0- n4 -alpha1- n3 -alpha2- n5. This
 * joins every edge of the surface, through new faces, to a copy (n5) that keeps the surface's
 * alpha 0 and alpha 1 links. Each embedding expression first stores its row in the shared
 * curleftPattern field. Only the n5 point expression reads that field, offsetting the matched
 * vertex along its negated normal sum. Colors are random, normals are fresh Normal3 objects, and
 * pe, pn, pt and pm are returned as null.
 */
package up.xlim.ig.jerboa.demo.hexadominant;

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

public class MakeSkelFront extends JerboaRuleGenerated {

/**
 * Left-pattern row shared by all the nested expressions: each compute call overwrites it with its
 * own leftPattern argument first, so it points at the row currently being evaluated and n0() reads
 * through it.
 */
private transient JerboaRowPattern curleftPattern;
	
	public MakeSkelFront(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "MakeSkelFront", "hexadominant");
		// The alpha 3 self-loop set just after this line means every dart of the hooked orbit
		// <0,1,2> must be free in alpha 3, with no volume glued on the other side.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2) , 3);

		
		left.add(ln0);		
		hooks.add(ln0);
		ln0.setAlpha(3, ln0);
		// Right node n0 keeps the matched darts; the -1 in the alpha 2 position drops the
		// surface's old alpha 2 links so the explicit arc to n1 can replace them, while alpha 0
		// and alpha 1 stay as matched.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,-1) , 3);

		 

		
		// Orbit labels tell each copy which left links to reproduce: for n1, <0,-1,3> copies alpha
		// 0 as matched, leaves alpha 1 to the explicit arc to n2, and turns each matched alpha 2
		// link into an alpha 3 link, so if darts a and b are alpha 2 neighbours on the surface,
		// their n1 copies become alpha 3 neighbours.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,-1,3) , 3
			, new MakeSkelFrontExprRn1color(), new MakeSkelFrontExprRn1normal(), new MakeSkelFrontExprRn1pe(), new MakeSkelFrontExprRn1pn(), new MakeSkelFrontExprRn1pt(), new MakeSkelFrontExprRn1pm());
		
		// n2 and n4 use <-1,2,3>: alpha 0 comes from the explicit arc between them, a matched
		// alpha 1 link becomes alpha 2 and a matched alpha 2 link becomes alpha 3.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,2,3) , 3
			, new MakeSkelFrontExprRn2pe(), new MakeSkelFrontExprRn2pn(), new MakeSkelFrontExprRn2pt(), new MakeSkelFrontExprRn2pm());
		
		// n3 uses the same orbit as n1, and its alpha 2 arc leads on to the copied surface n5.
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(0,-1,3) , 3
			, new MakeSkelFrontExprRn3pe(), new MakeSkelFrontExprRn3pn(), new MakeSkelFrontExprRn3pt(), new MakeSkelFrontExprRn3pm());
		
		JerboaRuleNode rn4 = new JerboaRuleNode("n4", 4, JerboaOrbit.orbit(-1,2,3) , 3
			, new MakeSkelFrontExprRn4pe(), new MakeSkelFrontExprRn4pn(), new MakeSkelFrontExprRn4pt(), new MakeSkelFrontExprRn4pm());
		
		// n5 copies the surface's alpha 0 and alpha 1 links, so each matched face gets a copy; of
		// the new nodes it alone gets a point expression, and its alpha 2 is set to n3 by the arcs
		// below.
		JerboaRuleNode rn5 = new JerboaRuleNode("n5", 5, JerboaOrbit.orbit(0,1,-1) , 3
			, new MakeSkelFrontExprRn5point(), new MakeSkelFrontExprRn5color(), new MakeSkelFrontExprRn5normal(), new MakeSkelFrontExprRn5pe(), new MakeSkelFrontExprRn5pn(), new MakeSkelFrontExprRn5pt(), new MakeSkelFrontExprRn5pm());
		
		
		right.add(rn0);		
right.add(rn1);		
right.add(rn2);		
right.add(rn3);		
right.add(rn4);		
right.add(rn5);
		
		// Explicit arcs, applied per matched dart: from an original dart, alpha 2 reaches n1, then
		// alpha 1 leads to n2, alpha 0 to n4, alpha 1 to n3 and alpha 2 to n5; the self-loops
		// leave n0 and n5 free in alpha 3.
		rn0.setAlpha(2, rn1);		rn1.setAlpha(1, rn2);		rn2.setAlpha(0, rn4);		rn4.setAlpha(1, rn3);		rn0.setAlpha(3, rn0);		rn3.setAlpha(2, rn5);		rn5.setAlpha(3, rn5);
		// These two calls come only after every node and arc has been added.
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();
		
		
		
		
	}
	
	
	@Override
	public int reverseAssoc(int i) {
		// Maps each right node index to the left node it keeps: only n0 (index 0) is a matched
		// node, while n1 to n5 return -1 because the rule creates them.
		switch(i){
			case 0: return 0;
			case 1: return -1;
			case 2: return -1;
			case 3: return -1;
			case 4: return -1;
			case 5: return -1;
			default: return -1;
		}
	}

	@Override
	public int attachedNode(int i) {
		// Every right node, kept or created, is attached to left node 0, so there is one dart of
		// each of n0 to n5 per matched dart; a lone square face of 8 darts gains 5 × 8 = 40 new
		// darts.
		switch(i){
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 0;
			case 4: return 0;
			case 5: return 0;
			default: return -1;
		}
	}

	/**
	 * Convenience entry taking the single hook dart; it wraps n0 as the only column of a generic
	 * hook list and hands it to the inherited applyRule.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0  )throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
	    return applyRule(gmap, ____jme_hooks);
	}

	
	// rn1 -> color
	private class MakeSkelFrontExprRn1color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// n1 and n5 each have their own randomColor call, so their colors are chosen
			// separately.
			curleftPattern = leftPattern;
			return Color3.randomColor();
		}

		@Override
		public String getName() {
			return "color";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getColor().getID(); }
	};
	// rn1 -> normal
	private class MakeSkelFrontExprRn1normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
			// A fresh Normal3 object for each call, so n1 darts never share a normal object with
			// the matched darts.
			return new Normal3();
		}

		@Override
		public String getName() {
			return "normal";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getNormal().getID(); }
	};

	// rn1 -> pe
	private class MakeSkelFrontExprRn1pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
			// pe of the new n1 darts is returned as null; every pe, pn, pt and pm expression below
			// returns null in the same way.
			return null;
		}

		@Override
		public String getName() {
			return "pe";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPe().getID(); }
	};
	// rn1 -> pn
	private class MakeSkelFrontExprRn1pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPn().getID(); }
	};
	// rn1 -> pt
	private class MakeSkelFrontExprRn1pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPt().getID(); }
	};
	// rn1 -> pm
	private class MakeSkelFrontExprRn1pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPm().getID(); }
	};

	

	// rn2 -> pe
	private class MakeSkelFrontExprRn2pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// n2 has no color, normal or point expression, only these four, each storing the row
			// and returning null.
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pe";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPe().getID(); }
	};
	// rn2 -> pn
	private class MakeSkelFrontExprRn2pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPn().getID(); }
	};
	// rn2 -> pt
	private class MakeSkelFrontExprRn2pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPt().getID(); }
	};
	// rn2 -> pm
	private class MakeSkelFrontExprRn2pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPm().getID(); }
	};

	

	// rn3 -> pe
	private class MakeSkelFrontExprRn3pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// Like n2, n3 is given only the pe, pn, pt and pm expressions.
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pe";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPe().getID(); }
	};
	// rn3 -> pn
	private class MakeSkelFrontExprRn3pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPn().getID(); }
	};
	// rn3 -> pt
	private class MakeSkelFrontExprRn3pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPt().getID(); }
	};
	// rn3 -> pm
	private class MakeSkelFrontExprRn3pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPm().getID(); }
	};

	

	// rn4 -> pe
	private class MakeSkelFrontExprRn4pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// n4 is the last node with only null-valued expressions; the alpha 0 arc from n2 makes
			// n2 and n4 the two ends of one new edge.
			curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() {
			return "pe";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPe().getID(); }
	};
	// rn4 -> pn
	private class MakeSkelFrontExprRn4pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPn().getID(); }
	};
	// rn4 -> pt
	private class MakeSkelFrontExprRn4pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPt().getID(); }
	};
	// rn4 -> pm
	private class MakeSkelFrontExprRn4pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPm().getID(); }
	};

	

	// rn5 -> point: the hooked vertex moved by one unit against the summed normals around it
	private class MakeSkelFrontExprRn5point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// The row is stored first because curleftPattern.getNode(0) below reads the matched
			// dart through the field, not through the parameter.
			curleftPattern = leftPattern;
			
			Normal3 n = new Normal3();
			// gmap.collect gathers the darts of the vertex orbit <1,2> around the matched dart,
			// keeping one per <1> orbit, so each face corner around the vertex adds its ebd(3)
			// value once.
			for(JerboaDart d : gmap.collect(curleftPattern.getNode(0),JerboaOrbit.orbit(1,2),JerboaOrbit.orbit(1))){
				n.add((Point3)d.ebd(3));
			}
			// Example: two corners with ebd(3) values (0,0,1) and (0,0,1) sum to (0,0,2),
			// normalize to (0,0,1) and flip to (0,0,-1), so a point (1,2,3) in ebd(0) becomes
			// (1,2,2).
			n.normalize();
			n.scale(-1);
			// The offset starts from the point in ebd(0) of the matched dart, so each n5 dart
			// takes its position from its own matched dart's vertex.
			return ((Point3) curleftPattern.getNode(0).ebd(0)).addConst(n);
		}

		@Override
		public String getName() {
			return "point";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPoint().getID(); }
	};
	
	// rn5 -> color
	private class MakeSkelFrontExprRn5color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
			// A second, separate random color for the copied surface n5.
			return Color3.randomColor();
		}

		@Override
		public String getName() {
			return "color";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getColor().getID(); }
	};
	
	// rn5 -> normal
	private class MakeSkelFrontExprRn5normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
			// n5 also gets a fresh Normal3, not the summed vector used for its point.
			return new Normal3();
		}

		@Override
		public String getName() {
			return "normal";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getNormal().getID(); }
	};
	
	// rn5 -> pe
	private class MakeSkelFrontExprRn5pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
			// pe, pn, pt and pm of n5 are null, like those of n1 to n4.
			return null;
		}

		@Override
		public String getName() {
			return "pe";
		}	
		
		@Override
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPe().getID(); }
	};
	// rn5 -> pn
	private class MakeSkelFrontExprRn5pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPn().getID(); }
	};
	// rn5 -> pt
	private class MakeSkelFrontExprRn5pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPt().getID(); }
	};
	// rn5 -> pm
	private class MakeSkelFrontExprRn5pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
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
		public int getEmbedding(){ return ((JerboaEclatement)modeler).getPm().getID(); }
	};

	

	
    /**
     * Reads the matched dart of the current row; this only has meaning while an expression is
     * computing, since curleftPattern is set there.
     */
    private JerboaDart n0(){ return curleftPattern.getNode(0); }
	
	
}
