/*
 * Defines a rule that takes one dart, matches its whole orbit over alphas 0 to 3, keeps it, and
 * adds a second orbit whose embeddings are read from the matched dart. The left node n0 is the
 * sole hook, so applyRule(gmap, n0) puts the given dart in one hook column and hands off to the
 * generic application. The right side keeps n0 and adds n1 with no alpha link between them. Each
 * expression stores the pattern it is given in a shared field and reads left node 0 through it.
 */
package up.xlim.ig.jerboa.demo.duplication;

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

public class Duplicate extends JerboaRuleGenerated {

	/**
	 * Set by each compute before use and read by n0(); it is null until the first expression runs.
	 */
	private transient JerboaRowPattern curleftPattern ;
	private class DuplicateExprRn1point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// Assigned first because the return line reads through the field, not the parameter;
			// reversing the order would read the previous call's pattern or null.
			curleftPattern=leftPattern;
			// Copies the matched dart's embedding at index 0 onto n1; the color, orient and normal
			// expressions below do the same with indices 1, 2 and 3, which are fixed numbers and
			// not taken from the IDs getEmbedding returns.
			return curleftPattern.getNode( 0 ).ebd( 0 );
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

	private class DuplicateExprRn1color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
			return curleftPattern.getNode( 0 ).ebd( 1 );
		}

		@Override
		public String getName() {
			return "color";
		}

		@Override
		public int getEmbedding() {
			return ((JerboaEclatement) modeler).getColor().getID();
		}

	}

	private class DuplicateExprRn1orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
			return curleftPattern.getNode( 0 ).ebd( 2 );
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

	private class DuplicateExprRn1normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern=leftPattern;
			return curleftPattern.getNode( 0 ).ebd( 3 );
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

	/**
	 * The pe, pn, pt and pm expressions return null, so n1 takes no value from the source for
	 * those embeddings.
	 */
	private class DuplicateExprRn1pe implements JerboaRuleExpression {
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

	private class DuplicateExprRn1pn implements JerboaRuleExpression {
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

	private class DuplicateExprRn1pt implements JerboaRuleExpression {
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

	private class DuplicateExprRn1pm implements JerboaRuleExpression {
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
	 * ln0 goes into left and is registered as the only hook, which is why applyRule takes exactly
	 * one dart.
	 */
	public Duplicate(JerboaEclatement modeler) throws JerboaException{
		super(modeler, "Duplicate", "duplication");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
		left.add(ln0);
		hooks.add(ln0);
		// rn0 reuses index 0 and the same orbit with no expressions, so the matched orbit is kept
		// without embedding changes.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,1,2,3), 3, 
                        new DuplicateExprRn1point(),
                        new DuplicateExprRn1color(),
                        new DuplicateExprRn1orient(),
                        new DuplicateExprRn1normal(),
                        new DuplicateExprRn1pe(),
                        new DuplicateExprRn1pn(),
                        new DuplicateExprRn1pt(),
                        new DuplicateExprRn1pm()
		);
		right.add(rn0);
		right.add(rn1);
		// Called after both sides and the hook are filled.
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}

	/**
	 * Right node 0 maps back to left node 0 as the kept node; right node 1 returns -1 because it
	 * has no left counterpart.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch (i) {
			case 0 : return 0;
			case 1 : return -1;
		}
		return -1;
	}

	/**
	 * Both right nodes are tied to left node 0, the one matched orbit; any other index gives -1.
	 */
	@Override
	public int attachedNode(int i) {
		switch (i) {
			case 0 : return 0;
			case 1 : return 0;
		}
		return -1;
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0)
			throws JerboaException{
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		// Places n0 as the single hook column that ln0 expects.
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}

    /**
     * Reads left node 0 from the last stored pattern; meaningful only after a compute call has set
     * curleftPattern.
     */
    private JerboaDart n0() {
        return curleftPattern.getNode( 0 );
    }
}
