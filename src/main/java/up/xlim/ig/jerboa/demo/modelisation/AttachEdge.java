/*
 * Defines a Jerboa rewriting rule on a 3-dimensional generalized map. It matches two hooked darts,
 * n0 and n1, each with its alpha3 orbit, together with n0's alpha1 neighbour n7 and n1's alpha2
 * neighbour n2. The rewrite reconnects alpha1 so that n0 is linked to n1 and n7 is linked to n2,
 * while the alpha2 link between n1 and n2 stays. Embedding expressions copy n0's point, color and
 * normal onto n1, and n0's color and normal onto n2. They read the matched darts through a pattern
 * field that each expression sets before use.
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

public class AttachEdge extends JerboaRuleGenerated {

	public   AttachEdge(JerboaEclatement modeler) throws JerboaException {
		super(modeler,"AttachEdge", "modelisation");

// Left node indexes 0 to 3 are n0, n7, n1 and n2. The accessors at the end of the class read
// matched darts by these same indexes, so reordering the nodes here would change what those
// accessors return.
JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(3),
			3);
		JerboaRuleNode ln7 = new JerboaRuleNode("n7", 1, JerboaOrbit.orbit(3),
			3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 2, JerboaOrbit.orbit(3),
			3);
		JerboaRuleNode ln2 = new JerboaRuleNode("n2", 3, JerboaOrbit.orbit(3),
			3);
		left.add(ln0);
		left.add(ln7);
		left.add(ln1);
		left.add(ln2);
		// Hook order is n0 then n1, which is the column order that applyRule(gmap, n0, n1) fills.
		hooks.add(ln0);
		hooks.add(ln1);
		
		ln0.setAlpha(1, ln7);
		ln1.setAlpha(2, ln2);
		
		


		// Right indexes differ from the left ones: n1 is 0, n2 is 1, n0 is 2 and n7 is 3, and
		// reverseAssoc must stay in step with this numbering.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 0, JerboaOrbit.orbit(3),
			3, 
			new AttachEdgeExprRn1point(),
			new AttachEdgeExprRn1color(),
			new AttachEdgeExprRn1normal());
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 1, JerboaOrbit.orbit(3),
			3, 
			new AttachEdgeExprRn2color(),
			new AttachEdgeExprRn2normal());
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 2, JerboaOrbit.orbit(3),
			3);
		JerboaRuleNode rn7 = new JerboaRuleNode("n7", 3, JerboaOrbit.orbit(3),
			3);
		right.add(rn1);
		right.add(rn2);
		right.add(rn0);
		right.add(rn7);
		
		rn7.setAlpha(1, rn2);
		rn2.setAlpha(2, rn1);
		rn1.setAlpha(1, rn0);
		
		

		
		// These run after every node and link is added, so they work on the finished graphs.
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();
	}

	/**
	 * Maps a right node index to the left node with the same name, for example 1 (right n2) to 3
	 * (left n2); any other index gives -1.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch(i) {
				case 0 : return 2;
				case 1 : return 3;
				case 2 : return 0;
				case 3 : return 1;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch(i) {
				case 0 : return 0;
				case 1 : return 0;
				case 2 : return 0;
				case 3 : return 0;
		}
		return -1;
	}
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0,JerboaDart n1)throws  JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		____jme_hooks.addCol(n1);
		return applyRule(gmap, ____jme_hooks);
	}
	private transient JerboaRowPattern curleftPattern;

	/**
	 * Stores the incoming pattern before calling n0(), because n0() reads whatever pattern was
	 * stored last.
	 */
	private class AttachEdgeExprRn1point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)  throws JerboaException  {
			curleftPattern = leftPattern;
						return n0().ebd(0);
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

	private class AttachEdgeExprRn1color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)  throws JerboaException  {
			curleftPattern = leftPattern;
						return n0().ebd(1);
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

	private class AttachEdgeExprRn1normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)  throws JerboaException  {
			curleftPattern = leftPattern;
						return n0().ebd(3);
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
	 * Gives n2 the color of n0 rather than taking one from n2's own darts.
	 */
	private class AttachEdgeExprRn2color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)  throws JerboaException  {
			curleftPattern = leftPattern;
						return n0().ebd(1);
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

	private class AttachEdgeExprRn2normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)  throws JerboaException  {
			curleftPattern = leftPattern;
						return n0().ebd(3);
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


	
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}
	private JerboaDart n7() {
		return curleftPattern.getNode(1);
	}
	private JerboaDart n1() {
		return curleftPattern.getNode(2);
	}
	private JerboaDart n2() {
		return curleftPattern.getNode(3);
	}
}
