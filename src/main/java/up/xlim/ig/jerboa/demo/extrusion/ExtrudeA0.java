/*
 * Defines a rewriting rule on a 3-dimensional generalized map that extrudes from a hooked dart.
 * For each dart of the hook's <α2,α3> orbit, the rule keeps the dart and creates a new dart joined
 * to it by α0, with α1 of the new dart left free. Inner expression objects fill in the new dart's
 * values: its point is the matched point moved by the vect field, its orientation flag is the
 * negation of the matched one, and four other embeddings are set to null. Callers use the
 * applyRule overload that takes a Point3, which stores the offset in vect before the generic rule
 * run reads it.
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
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class ExtrudeA0 extends JerboaRuleGenerated {
	
	/**
	 * Holds the left pattern row most recently passed to any expression. Each compute call
	 * overwrites it before reading node 0, and n0() reads it afterwards. It is null until the
	 * first expression runs.
	 */
	private transient JerboaRowPattern curleftPattern;
	
	/**
	 * Offset added to every new point. The constructor sets it to (1,0,0) and setVect replaces it,
	 * so each rule run uses the value stored last.
	 */
	protected Point3 vect;
	
	public ExtrudeA0(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ExtrudeA0", "extrusion");
		// The single left node is also the hook, so the rule matches the whole <α2,α3> orbit of
		// the dart passed in, with one pattern row per dart.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(2,3),3);
		this.left.add(ln0);
		this.hooks.add(ln0);
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(2,3),3);
		// n1 is a new dart per row, and the listed expressions give its embedding values. Its
		// <2,3> orbit label means the new darts are linked by α2 and α3 the same way the matched
		// darts are.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(2,3),3,
				new ExtrudeA0ExprRn1point(),
				new ExtrudeA0ExprRn1orient(),
				new ExtrudeA0ExprRn1pe(),
				new ExtrudeA0ExprRn1pn(),
				new ExtrudeA0ExprRn1pt(),
				new ExtrudeA0ExprRn1pm()
			);
		this.right.add(rn0);
		this.right.add(rn1);
		// Each kept dart is sewn by α0 to its new dart, and the new dart's α1 points to itself, so
		// it stays free.
		rn0.setAlpha(0, rn1);
		rn1.setAlpha(1, rn1);
		// Both precomputations come after every node and link above is in place, because they work
		// from the finished left and right lists.
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();
		this.vect = new Point3(1,0,0);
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
	 * Example: with vect (0,0,2) and a matched point (1,1,0), each new dart gets point (1,1,2).
	 * vect must be written before delegating, because the point expression reads the field during
	 * the run.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0,Point3 vect) throws JerboaException  {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		setVect(vect);
		return applyRule(gmap, ____jme_hooks);
	}

	private class ExtrudeA0ExprRn1point implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA0.this.curleftPattern = leftPattern;
			// the new vertex is a copy of the source point shifted by vect
			Point3 p = new Point3((Point3) ExtrudeA0.this.curleftPattern.getNode(0).ebd(0));
			// Here vect is the outer field, so whatever setVect or the constructor stored is the
			// amount added.
			p.add(vect);
			return p;
		}

		@Override
		public String getName() { return "point"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPoint().getID(); }

	}
	private class ExtrudeA0ExprRn1orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA0.this.curleftPattern = leftPattern;
			// The new dart gets the opposite flag to the one in ebd(2) of the matched dart, so
			// true gives false. The unboxing cast throws NullPointerException if that value is
			// null.
			return (!(boolean)ExtrudeA0.this.curleftPattern.getNode(0).ebd(2));
		}

		@Override
		public String getName() { return "orient"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getOrient().getID(); }

	}
	/**
	 * The pe, pn, pt and pm expressions all return null, so the new dart has no value for those
	 * embeddings. Each still records the row, like the other expressions.
	 */
	private class ExtrudeA0ExprRn1pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA0.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pe"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPe().getID(); }

	}
	private class ExtrudeA0ExprRn1pn implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA0.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pn"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPn().getID(); }

	}
	private class ExtrudeA0ExprRn1pt implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA0.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pt"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPt().getID(); }

	}
	private class ExtrudeA0ExprRn1pm implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			ExtrudeA0.this.curleftPattern = leftPattern;
			return null;
		}

		@Override
		public String getName() { return "pm"; }

		@Override
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPm().getID(); }

	}
	/**
	 * Returns the dart of left node 0 in the row last stored by an expression. Called before any
	 * expression has run, it dereferences a null field and throws.
	 */
	private JerboaDart n0() { return curleftPattern.getNode(0); }
	


	public Point3 getVect() {
		return vect;
	}

	/**
	 * The given Point3 is stored as is, not copied, so later changes the caller makes to that
	 * object affect later rule runs.
	 */
	public void setVect(Point3 _vect) {
		this.vect = _vect;
	}

}
