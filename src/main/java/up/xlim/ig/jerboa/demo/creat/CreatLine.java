/*
 * Builds a rule that adds a new pair of darts from two given points, with no left-hand pattern to
 * match. The constructor declares two right-hand nodes, n0 and n1, each with its own embedding
 * expressions, and links them with alpha 0 while every other alpha loops back on the same node.
 * applyRule(gmap, a, b) stores the two points in fields and then runs the generic application,
 * during which the point expressions read those fields. Every expression also writes the pattern
 * it receives into one shared field.
 */
package up.xlim.ig.jerboa.demo.creat;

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

public class CreatLine extends JerboaRuleGenerated {

	/**
	 * Holds the row pattern most recently passed to any expression's compute; each compute
	 * overwrites it, and being transient it is skipped by Java serialization.
	 */
	private transient JerboaRowPattern curleftPattern ;
	// Variables
	protected Point3 a;
	/**
	 * Together with a, the endpoint set by applyRule; n0's point expression reads a and n1's reads
	 * b at compute time, so both must be set before the rule runs or the previous values (or null)
	 * are used.
	 */
	protected Point3 b;
	/**
	 * Gives n0 a color from Color3.randomColor on each application rather than a fixed value;
	 * getEmbedding finds the slot by asking the modeler for its color embedding's ID, as every
	 * expression here does.
	 */
	private class CreatLineExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return Color3.randomColor();
		}

		@Override
		public String getName() {
			return "color";
		}

		@Override
		public int getEmbedding() {
			// The cast matches because the constructor only accepts a JerboaEclatement as modeler.
			return ((JerboaEclatement) modeler).getColor().getID();
		}

	}

	private class CreatLineExprRn0point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						// Builds a new Point3 from a rather than handing a itself to the node.
						return new Point3( a );
		}

		@Override
		public String getName() {
			return "point";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPoint().getID();
		}

	}

	private class CreatLineExprRn0orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						// n0 gets orientation true and n1 gets false, so the two linked darts
						// carry opposite flags.
						return true;
		}

		@Override
		public String getName() {
			return "orient";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getOrient().getID();
		}

	}

	/**
	 * The pe, pn, pt and pm expressions on both nodes return null, so this rule gives those
	 * embeddings no value.
	 */
	private class CreatLineExprRn0pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return null;
		}

		@Override
		public String getName() {
			return "pe";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPe().getID();
		}

	}

	private class CreatLineExprRn0pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return null;
		}

		@Override
		public String getName() {
			return "pn";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPn().getID();
		}

	}

	private class CreatLineExprRn0pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return null;
		}

		@Override
		public String getName() {
			return "pt";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPt().getID();
		}

	}

	private class CreatLineExprRn0pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return null;
		}

		@Override
		public String getName() {
			return "pm";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPm().getID();
		}

	}

	private class CreatLineExprRn1point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						// Same as n0's point but built from b, so the two darts carry a and b
						// respectively.
						return new Point3( b );
		}

		@Override
		public String getName() {
			return "point";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPoint().getID();
		}

	}

	private class CreatLineExprRn1orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return false;
		}

		@Override
		public String getName() {
			return "orient";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getOrient().getID();
		}

	}

	/**
	 * Only n1 has a normal expression, a fresh Normal3, just as only n0 has a color expression.
	 */
	private class CreatLineExprRn1normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return new Normal3();
		}

		@Override
		public String getName() {
			return "normal";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getNormal().getID();
		}

	}

	private class CreatLineExprRn1pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return null;
		}

		@Override
		public String getName() {
			return "pe";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPe().getID();
		}

	}

	private class CreatLineExprRn1pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return null;
		}

		@Override
		public String getName() {
			return "pn";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPn().getID();
		}

	}

	private class CreatLineExprRn1pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return null;
		}

		@Override
		public String getName() {
			return "pt";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPt().getID();
		}

	}

	private class CreatLineExprRn1pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
						return null;
		}

		@Override
		public String getName() {
			return "pm";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getPm().getID();
		}

	}

	/**
	 * Only the right-hand side is built; nothing is added to left or hooks, so applying the rule
	 * needs no input darts.
	 */
	public CreatLine(JerboaEclatement modeler) throws JerboaException{
		super(modeler, "CreatLine", "creat");
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3, 
                        new CreatLineExprRn0color(),
                        new CreatLineExprRn0point(),
                        new CreatLineExprRn0orient(),
                        new CreatLineExprRn0pe(),
                        new CreatLineExprRn0pn(),
                        new CreatLineExprRn0pt(),
                        new CreatLineExprRn0pm()
		);
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(), 3, 
                        new CreatLineExprRn1point(),
                        new CreatLineExprRn1orient(),
                        new CreatLineExprRn1normal(),
                        new CreatLineExprRn1pe(),
                        new CreatLineExprRn1pn(),
                        new CreatLineExprRn1pt(),
                        new CreatLineExprRn1pm()
		);
		// Nodes go in index order (0 then 1), the indices that reverseAssoc and attachedNode are
		// keyed by.
		right.add(rn0);
		right.add(rn1);
		// Alpha 0 is the only link between the two nodes; alphas 1 to 3 on each node point back to
		// that node.
		rn0.setAlpha(0, rn1);
		rn0.setAlpha(1, rn0);
		rn0.setAlpha(2, rn0);
		rn0.setAlpha(3, rn0);
		rn1.setAlpha(1, rn1);
		rn1.setAlpha(2, rn1);
		rn1.setAlpha(3, rn1);
		// Called last, once every node and alpha link exists.
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	/**
	 * Each index returns -1, matching the empty left side: neither n0 nor n1 corresponds to a left
	 * node.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch (i) {
			case 0 : return -1;
			case 1 : return -1;
		}
		return -1;
	}

	/**
	 * Likewise -1 for each index, since there is no left node to attach a created node to.
	 */
	@Override
	public int attachedNode(int i) {
		switch (i) {
			case 0 : return -1;
			case 1 : return -1;
		}
		return -1;
	}

	/**
	 * An empty JerboaInputHooksGeneric suffices because the rule has no hooks.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, Point3 a, Point3 b)
			throws JerboaException{
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		// Must come before the inner applyRule, where the point expressions read the fields; the
		// values stay set after the call returns.
		setA( a );
		setB( b );
		return applyRule(gmap, ____jme_hooks);
	}
	public Point3 getA(){
	  return this.a;
	}
	public void setA(Point3 _a){
	  this.a = _a;
	}
	public Point3 getB(){
	  return this.b;
	}
	public void setB(Point3 _b){
	  this.b = _b;
	}
}
