/*
 * Defines a rule on a 3-dimensional generalized map that, for each dart of the hooked α0 orbit,
 * creates a new dart sewn to it by α2, with the new dart's α1 and α3 both free. Inner expressions
 * fill the new dart with a color from Color3.randomColor(), the negated orientation flag, the
 * normal taken from the matched dart's ebd(3), and null for four other embeddings. The applyRule
 * overload wraps the single hook dart and passes it to the generic rule run. Each expression
 * stores its pattern row in curleftPattern before reading from it.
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

public class ExtrudeA2 extends JerboaRuleGenerated {
	
	/**
	 * Row last passed to an expression; n0() reads node 0 from it, and it is null before the first
	 * expression runs.
	 */
	private transient JerboaRowPattern curleftPattern;
	
	public ExtrudeA2(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ExtrudeA2", "extrusion");
		// The hooked orbit is <α0>: one dart when α0 is free, or two darts when it is sewn, giving
		// one pattern row each.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0),3);
		this.left.add(ln0);
		this.hooks.add(ln0);
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0),3);
		// One new dart per row. The <0> orbit label links the new darts to each other by α0 in the
		// same way as the matched darts.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0),3,
				new ExtrudeA2ExprRn1color(),
				new ExtrudeA2ExprRn1orient(),
				new ExtrudeA2ExprRn1normal(),
				new ExtrudeA2ExprRn1pe(),
				new ExtrudeA2ExprRn1pn(),
				new ExtrudeA2ExprRn1pt(),
				new ExtrudeA2ExprRn1pm()
			);
		this.right.add(rn0);
		this.right.add(rn1);
		// Each kept dart is sewn by α2 to its new dart, and the new dart's α1 and α3 point to
		// itself, so both stay free.
		rn0.setAlpha(2, rn1);
		rn1.setAlpha(1, rn1);
		rn1.setAlpha(3, rn1);
		// These precomputations come after all nodes and links, since they read the finished
		// pattern lists.
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();
	}
	

	@Override
	public int reverseAssoc(int j) {
		switch(j) {
			case 0:
				return 0;
			case 1:
				return -1;
		}
		return -1;
	}
	
	@Override
	public int attachedNode(int i) {
		switch(i) {
			case 0:
				return 0;
			case 1:
				return 0;
		}
		return -1;
	}
	

	/**
	 * Puts the dart in a single hook column and hands it to the generic applyRule; there is no
	 * extra state to set first.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException  {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}

	private class ExtrudeA2ExprRn1color implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA2.this.curleftPattern = leftPattern;
			// The color comes from Color3.randomColor() and not from the matched dart, so this
			// value does not depend on the pattern row.
			return Color3.randomColor();
		}

		@Override
		public String getName() { return "color"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getColor().getID(); }

	}
	private class ExtrudeA2ExprRn1orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA2.this.curleftPattern = leftPattern;
			// The new dart gets the negation of ebd(2) of the matched dart. The unboxing cast
			// throws NullPointerException if that value is null.
			return (!(boolean)ExtrudeA2.this.curleftPattern.getNode(0).ebd(2));
		}

		@Override
		public String getName() { return "orient"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getOrient().getID(); }

	}
	private class ExtrudeA2ExprRn1normal implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA2.this.curleftPattern = leftPattern;
			// The object stored at ebd(3) of the matched dart is returned itself, without building
			// a new one.
			return ExtrudeA2.this.curleftPattern.getNode(0).ebd(3);
		}

		@Override
		public String getName() { return "normal"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getNormal().getID(); }

	}
	/**
	 * The pe, pn, pt and pm expressions all return null, so the new dart has no value for those
	 * embeddings.
	 */
	private class ExtrudeA2ExprRn1pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA2.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pe"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPe().getID(); }

	}
	private class ExtrudeA2ExprRn1pn implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA2.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pn"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPn().getID(); }

	}
	private class ExtrudeA2ExprRn1pt implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA2.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pt"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPt().getID(); }

	}
	private class ExtrudeA2ExprRn1pm implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA2.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pm"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPm().getID(); }

	}
	/**
	 * Returns the dart of left node 0 from the last stored row, and throws on the null field if no
	 * expression has run yet.
	 */
	private JerboaDart n0() { return curleftPattern.getNode(0); }
	

}
