/*
 * Defines a rule on a 3-dimensional generalized map that adds a dart on the free α1 side of each
 * dart in the hooked <α2,α3> orbit. The left node requires α1 of each matched dart to loop back to
 * itself. The right side links each kept dart to a new one by α1 and leaves the new dart's α0
 * free. Inner expressions give the new dart the negated orientation flag and null for four other
 * embeddings. Unlike ExtrudeA0, no point expression is given here.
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

public class ExtrudeA1 extends JerboaRuleGenerated {
	
	/**
	 * Row most recently passed to an expression, read back by n0(); it stays null until an
	 * expression runs.
	 */
	private transient JerboaRowPattern curleftPattern;
	
	public ExtrudeA1(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ExtrudeA1", "extrusion");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(2,3),3);
		this.left.add(ln0);
		this.hooks.add(ln0);
		// This is a match condition: every dart in the hooked orbit must be α1-free, with α1
		// pointing to itself. An orbit containing a dart already sewn by α1 fails the match.
		ln0.setAlpha(1, ln0);
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(2,3),3);
		// One new dart per row, filled by five expressions. Its <2,3> orbit label makes the new
		// darts copy the α2 and α3 links of the matched darts.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(2,3),3,
				new ExtrudeA1ExprRn1orient(),
				new ExtrudeA1ExprRn1pe(),
				new ExtrudeA1ExprRn1pn(),
				new ExtrudeA1ExprRn1pt(),
				new ExtrudeA1ExprRn1pm()
			);
		this.right.add(rn0);
		this.right.add(rn1);
		// The free α1 of each kept dart is filled by its new dart, whose own α0 loops to itself.
		rn0.setAlpha(1, rn1);
		rn1.setAlpha(0, rn1);
		// These precomputations run last, so they see every node and link added above.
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
	 * Wraps the one dart as the single hook column. This overload takes no extra parameter because
	 * no expression here reads outside state.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException  {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}

	private class ExtrudeA1ExprRn1orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA1.this.curleftPattern = leftPattern;
			// The flag is negated, so a matched true gives false and vice versa. Unboxing a null
			// value throws NullPointerException.
			return (!(boolean)ExtrudeA1.this.curleftPattern.getNode(0).ebd(2));
		}

		@Override
		public String getName() { return "orient"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getOrient().getID(); }

	}
	/**
	 * pe, pn, pt and pm all return null for the new dart and only record the row.
	 */
	private class ExtrudeA1ExprRn1pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA1.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pe"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPe().getID(); }

	}
	private class ExtrudeA1ExprRn1pn implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA1.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pn"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPn().getID(); }

	}
	private class ExtrudeA1ExprRn1pt implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA1.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pt"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPt().getID(); }

	}
	private class ExtrudeA1ExprRn1pm implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA1.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pm"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPm().getID(); }

	}
	/**
	 * Returns the dart of left node 0 in the last stored row. It fails on the null field if no
	 * expression has run yet.
	 */
	private JerboaDart n0() { return curleftPattern.getNode(0); }
	

}
