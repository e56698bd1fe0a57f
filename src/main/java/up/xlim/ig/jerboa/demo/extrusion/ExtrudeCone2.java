/*
 * Builds a cone on a face whose darts are free on alpha2. Each dart of the face orbit <0,1>
 * matched from the single hook n0 gets three new darts: n1 sewn to it by alpha2, n2 joined to n1
 * by alpha1, and n3 joined to n2 by alpha0. The n3 darts are linked through a renamed orbit so
 * that together they form one apex vertex. The constructor wires the rule graph; applyRule stores
 * coef and runs the engine, which calls the inner expression classes to fill the embeddings of the
 * new darts. Each expression records the matched left pattern in curleftPattern, and the apex
 * point expression reads coef as the cone's height factor.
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

public class ExtrudeCone2 extends JerboaRuleGenerated {

	/**
	 * Left pattern row most recently passed to an expression; n0() reads its matched dart. It is
	 * transient, so it is not kept when the rule is serialized.
	 */
	private transient JerboaRowPattern curleftPattern;
	/**
	 * Height factor for the apex, read by the point expression of n3 while the engine runs; the
	 * constructor sets it to 1.
	 */
	protected double coef;

	public ExtrudeCone2(JerboaEclatement modeler) throws JerboaException {
		super(modeler,"ExtrudeCone2","extrusion");
		// The left node matches the whole face orbit <0,1> around the hooked dart, and the alpha2
		// loop set just below requires every dart of that face to be its own alpha2 neighbour, so
		// the face must have a free side to attach the cone to.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		left.add(ln0);
		hooks.add(ln0);
		ln0.setAlpha(2, ln0);
		// Same name and orbit as the left node, so the matched darts are kept as they are;
		// reverseAssoc maps this node back to left node 0.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		
		// Orbit <0,-1> keeps alpha0 between the copies of neighbouring darts and leaves alpha1
		// out, which the explicit link to n2 supplies instead.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,-1), 3,
			new ExtrudeCone2ExprRn1orient(),
			new ExtrudeCone2ExprRn1pe(),
			new ExtrudeCone2ExprRn1pn(),
			new ExtrudeCone2ExprRn1pt(),
			new ExtrudeCone2ExprRn1pm()
		); 	
		
		// Orbit <-1,2> turns the original alpha1 into alpha2, so the side triangles built on
		// adjacent base edges are sewn to each other; alpha0 comes from the link to n3.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,2), 3,
			new ExtrudeCone2ExprRn2orient(),
			new ExtrudeCone2ExprRn2pe(),
			new ExtrudeCone2ExprRn2pn(),
			new ExtrudeCone2ExprRn2pt(),
			new ExtrudeCone2ExprRn2pm()
		); 	
		
		// Orbit <1,2> turns alpha0 into alpha1 and alpha1 into alpha2, so all n3 copies close
		// around a single vertex, the apex, which is why only this node computes color, point and
		// normal.
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(1,2), 3,
			new ExtrudeCone2ExprRn3orient(),
			new ExtrudeCone2ExprRn3color(),
			new ExtrudeCone2ExprRn3point(),
			new ExtrudeCone2ExprRn3normal(),
			new ExtrudeCone2ExprRn3pe(),
			new ExtrudeCone2ExprRn3pn(),
			new ExtrudeCone2ExprRn3pt(),
			new ExtrudeCone2ExprRn3pm()
		); 	
		
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);
		// The links make one triangle per base edge: n1, its alpha0 copy, and the n2 and n3 darts
		// hanging off both. For a square base with 8 darts this creates 24 darts forming 4
		// triangles of 6 darts each.
		rn0.setAlpha(2, rn1);
		rn1.setAlpha(1, rn2);
		rn3.setAlpha(0, rn2);
		// alpha3 loops leave every new dart free on alpha3, so the cone stays a separate volume
		// boundary.
		rn1.setAlpha(3, rn1);
		rn2.setAlpha(3, rn2);
		rn3.setAlpha(3, rn3);
		// Both computations derive the rule's internal structures from the nodes and links, so
		// they must run after every node and link above is in place.
		computeEfficientTopoStructure();
		computeSpreadOperation();
		// Default height factor, used when the generic applyRule runs without going through the
		// coef overload.
		coef = 1;
	}



	@Override
	public int reverseAssoc(int i) {
		// Only right node 0 corresponds to a left node; nodes 1 to 3 are created by the rule, so
		// they and any unknown index give -1.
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
		// Every right node hangs off left node 0, so the engine makes one copy of each node per
		// dart of the matched face; indices outside 0 to 3 give -1.
		switch(i) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 0;
			default: return -1;
		}
	}

	/**
	 * Wraps n0 as the single hook column, stores coef, then delegates to the generic applyRule.
	 * setCoef must come first because the point expression reads the field during the run; the
	 * value stays in the field for later calls.
	 */
	public JerboaRuleResult applyRule(JerboaGMap ____jme_gmap, JerboaDart n0, double coef) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		setCoef(coef);
		return applyRule(____jme_gmap, ____jme_hooks);
	}
	
	/**
	 * Gives n1 the negation of the boolean the matched dart holds at embedding index 2, so n1 and
	 * its alpha2 neighbour n0 carry opposite values.
	 */
	private class ExtrudeCone2ExprRn1orient implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			// Each expression overwrites the shared field with the row being processed, so n0()
			// reflects whichever expression ran last.
			curleftPattern = ____jme_leftPattern;
			return !(boolean)curleftPattern.getNode(0).ebd(2);
		}

		@Override
		public String getName() {
			return "orient";
		}

		@Override
		public int getEmbedding() {
			// The embedding ID comes from the modeler cast to JerboaEclatement, which the
			// constructor's parameter type guarantees.
			return ((JerboaEclatement)modeler).getOrient().getID();
		}
	} 
	/**
	 * n1 receives null for this embedding; its pn, pt and pm expressions return null in the same
	 * way.
	 */
	private class ExtrudeCone2ExprRn1pe implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn1pn implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn1pt implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn1pm implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	 * n2 copies the matched dart's boolean, which makes it opposite to n1 across their alpha1
	 * link.
	 */
	private class ExtrudeCone2ExprRn2orient implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	 * n2 also receives null for pe, pn, pt and pm.
	 */
	private class ExtrudeCone2ExprRn2pe implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn2pn implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn2pt implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn2pm implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	 * n3 takes the negated value again, which makes it opposite to n2 across their alpha0 link and
	 * equal to n1.
	 */
	private class ExtrudeCone2ExprRn3orient implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
			return !(boolean)curleftPattern.getNode(0).ebd(2);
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
	 * A fresh random colour is drawn each time the engine evaluates this expression, so repeated
	 * applications give differently coloured cones.
	 */
	private class ExtrudeCone2ExprRn3color implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn3point implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
			// The apex lies at the centroid of the face's vertices (one point per vertex of the
			// face <0,1>), offset along the face normal scaled by coef. For example, with the face
			// centred at (1,1,0), normal (0,0,1) and coef 2, the apex is (1,1,2). A coef of 0 puts
			// the apex in the face plane, and a negative coef flips the cone to the other side.
			Point3 normal = Point3.computeNormal(curleftPattern.getNode(0), "point");
			// scale changes the normal in place, so the offset added below already includes coef.
			normal.scale(coef);
			Point3 p = Point3.middle( ____jme_gmap.collect(curleftPattern.getNode(0), JerboaOrbit.orbit(0,1), 0));
			p.add(normal);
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
	 * The apex gets a zero normal rather than one computed from the side triangles.
	 */
	private class ExtrudeCone2ExprRn3normal implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
			return new Normal3(0,0,0);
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
	 * n3 receives null for pe, pn, pt and pm, like n1 and n2.
	 */
	private class ExtrudeCone2ExprRn3pe implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn3pn implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn3pt implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	private class ExtrudeCone2ExprRn3pm implements JerboaRuleExpression {

		@Override
		public Object compute(up.jerboa.core.JerboaGMap ____jme_gmap,
		up.jerboa.core.JerboaRuleOperation ____jme_rule, 
		up.jerboa.core.rule.JerboaRowPattern ____jme_leftPattern, 
		up.jerboa.core.rule.JerboaRuleNode ____jme_rulenode) throws JerboaException {
			curleftPattern = ____jme_leftPattern;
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
	 * Returns the dart matched by left node 0 in the last stored pattern; it only has a value
	 * after an expression has run and set curleftPattern.
	 */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}

	/**
	 * Returns the height factor currently stored, which is the value from the last setCoef or
	 * applyRule overload call, or 1 from construction.
	 */
	public double getCoef() {
		return coef;
	}

	/**
	 * Changes the height factor for every later application, including ones started through the
	 * generic applyRule.
	 */
	public void setCoef(double _coef) {
		this.coef = _coef;
	}

}
