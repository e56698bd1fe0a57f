/*
 * Builds a generated Jerboa rule that joins two hooked darts, n0 and n1, each matched with its
 * <1,3> orbit. The right side keeps both but drops their α1 links, then creates n2 and n3 and sews
 * them as n0–α1–n2–α0–n3–α1–n1. Each expression class first stores the matched pattern in
 * curleftPattern, then reads the hooked dart through n0(). n2 gets the negated value of n0's
 * embedding index 2, n3 copies it, and both get null for pe, pn, pt and pm. The constructor must
 * add nodes and links before calling computeEfficientTopoStructure and computeSpreadOperation.
 */
package up.xlim.ig.jerboa.demo.modelisation;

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

/** 
 * Class of the rule InsertEdge.
 *                            
 */
public class InsertEdge extends JerboaRuleGenerated  {

	public InsertEdge(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "InsertEdge", "modelisation");
		
		
		// The node indices 0 and 1 are the hook columns. applyRule(gmap, n0, n1) fills them in
		// that order, and n0() and n1() read them back by those indices.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(1,3), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(1,3), 3);

		left.add(ln0);
		left.add(ln1);

		hooks.add(ln0);
		hooks.add(ln1);



		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(-1,3), 3);
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(-1,3), 3);
		// n2 and n3 are new dart nodes built over the matched orbit with labels <2,3>. Each gives
		// its five embeddings through the expression objects listed after the orbit.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(2,3), 3,
			new InsertEdgeExprRn2orient(), 
			new InsertEdgeExprRn2pe(), 
			new InsertEdgeExprRn2pn(), 
			new InsertEdgeExprRn2pt(), 
			new InsertEdgeExprRn2pm()
		);
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(2,3), 3,
			new InsertEdgeExprRn3orient(), 
			new InsertEdgeExprRn3pe(), 
			new InsertEdgeExprRn3pn(), 
			new InsertEdgeExprRn3pt(), 
			new InsertEdgeExprRn3pm()
		);

		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);

		// Each matched dart gets a path n0→n2→n3→n1, so n2 and n3 form the two darts of the
		// inserted edge between them.
		rn0.setAlpha(1, rn2);
		rn2.setAlpha(0, rn3);
		rn3.setAlpha(1, rn1);


		computeEfficientTopoStructure();
		
		computeSpreadOperation();
	}
	
	/**
	 * Maps a right-hand node index to its left-hand node. n2 and n3 have no left-hand counterpart,
	 * so they return -1.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch(i) {
			case 0: return 0;
			case 1: return 1;
			case 2: return -1;
			case 3: return -1;
			default: return -1;
		}
	}
	
	/**
	 * Every right-hand node, the new n2 and n3 included, reports left node 0.
	 */
	@Override
	public int attachedNode(int i) {
		switch(i) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 0;
			default: return -1;
		}
	}

		/**
		 * Puts n0 and n1 into separate hook columns, in the order of ln0 and ln1, then runs the
		 * generic applyRule.
		 */
		public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, JerboaDart n1) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		____jme_hooks.addCol(n1);
		return applyRule(gmap, ____jme_hooks);
	}

	/**
	 * Shared by every expression class. It is only meaningful after a compute call has stored the
	 * current left pattern.
	 */
	private transient JerboaRowPattern curleftPattern;
	private JerboaDart n0() { return this.curleftPattern.getNode(0);  }
	private JerboaDart n1() { return this.curleftPattern.getNode(1);  }


	private class InsertEdgeExprRn2orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern; 
			return !(boolean)n0().ebd(2);
		}

		@Override
		public String getName() {
			return "orient";
		}
		
		@Override
		public int getEmbedding() {
			// The embedding ID is looked up through the modeler each time it is asked for, not
			// cached in the expression.
			return ((JerboaEclatement)modeler).getOrient().getID();
		}

	}

	private class InsertEdgeExprRn2pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern; 
			// Returning null leaves pe unset on the new dart: pe is a per-dart value.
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

	private class InsertEdgeExprRn2pn implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern; 
			// Like pe, pn, pt and pm are left null on the new darts; this rule computes none of
			// them.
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

	private class InsertEdgeExprRn2pt implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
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

	private class InsertEdgeExprRn2pm implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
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

	private class InsertEdgeExprRn3orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern; 
			// n3 copies n0's value, so n3 and n1 sit on the same side of the new α1 link as n0 and
			// n2 on theirs.
			return n0().ebd(2);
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

	private class InsertEdgeExprRn3pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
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

	private class InsertEdgeExprRn3pn implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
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

	private class InsertEdgeExprRn3pt implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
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

	private class InsertEdgeExprRn3pm implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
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
}
