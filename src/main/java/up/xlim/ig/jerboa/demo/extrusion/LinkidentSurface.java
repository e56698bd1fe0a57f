/*
 * Defines an extrusion rule that joins two hooked surfaces, haut and bas, by inserting four new
 * darts between each pair of matched darts. The constructor builds three things: the left graph of
 * the two hooked orbits, the right graph of the two kept nodes plus new nodes n0 to n3, and the
 * links that chain haut to bas. It then precomputes the rule structures. When the rule is applied,
 * the inner expression classes compute the embeddings of the new nodes from each matched row, and
 * each one first stores that row in curleftPattern, where the haut() and bas() helpers read it.
 * The precondition rejects the whole application when any row's haut and bas have the same
 * orientation value.
 */
package up.xlim.ig.jerboa.demo.extrusion;

import java.util.List;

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

public class LinkidentSurface extends JerboaRuleGenerated {

	/**
	 * Holds the row being evaluated and is set at the start of every compute call. It is null
	 * until the first compute, so haut() and bas() only return meaningful darts during an
	 * application.
	 */
	private transient JerboaRowPattern curleftPattern;

	public LinkidentSurface(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "LinkidentSurface", "extrusion");

		// Left node index 0 is haut and index 1 is bas, and each matches the full orbit <0,1,2>
		// around its hook dart.
		JerboaRuleNode lhaut = new JerboaRuleNode("haut", 0, JerboaOrbit.orbit(0,1,2), 3);
		JerboaRuleNode lbas = new JerboaRuleNode("bas", 1, JerboaOrbit.orbit(0,1,2), 3);
		left.add(lhaut);
		left.add(lbas);
		// Hooks are added haut first, then bas, which is the same column order applyRule(gmap,
		// haut, bas) fills.
		hooks.add(lhaut);
		hooks.add(lbas);
		
		// Right indices are swapped relative to the left ones: rbas is 0 and rhaut is 1, which is
		// why reverseAssoc maps 0 to 1 and 1 to 0. Their orbit type puts -1 in place of 2, so the
		// α2 links of the copied orbits are not carried over and α2 is set explicitly below.
		JerboaRuleNode rbas = new JerboaRuleNode("bas", 0, JerboaOrbit.orbit(0,1,-1), 3);
		JerboaRuleNode rhaut = new JerboaRuleNode("haut", 1, JerboaOrbit.orbit(0,1,-1), 3);
		// n0 and n3 keep α0 and α3 from the orbit pattern with α1 removed, while n1 and n2 keep α2
		// and α3 with α0 removed. n0 is the only new node that receives a color.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 2, JerboaOrbit.orbit(0,-1,3), 3,
				new LinkidentSurfaceExprRn0color(),
				new LinkidentSurfaceExprRn0orient(),
				new LinkidentSurfaceExprRn0pe(),
				new LinkidentSurfaceExprRn0pn(),
				new LinkidentSurfaceExprRn0pt(),
				new LinkidentSurfaceExprRn0pm()
				);
		// n1 is the only node given a normal expression.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 3, JerboaOrbit.orbit(-1,2,3), 3,
				new LinkidentSurfaceExprRn1orient(),
				new LinkidentSurfaceExprRn1normal(),
				new LinkidentSurfaceExprRn1pe(),
				new LinkidentSurfaceExprRn1pn(),
				new LinkidentSurfaceExprRn1pt(),
				new LinkidentSurfaceExprRn1pm()
				);
		// n2 and n3 get only the orientation and the pe, pn, pt and pm expressions.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 4, JerboaOrbit.orbit(-1,2,3), 3,
				new LinkidentSurfaceExprRn2orient(),
				new LinkidentSurfaceExprRn2pe(),
				new LinkidentSurfaceExprRn2pn(),
				new LinkidentSurfaceExprRn2pt(),
				new LinkidentSurfaceExprRn2pm()
				);
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 5, JerboaOrbit.orbit(0,-1,3), 3,
				new LinkidentSurfaceExprRn3orient(),
				new LinkidentSurfaceExprRn3pe(),
				new LinkidentSurfaceExprRn3pn(),
				new LinkidentSurfaceExprRn3pt(),
				new LinkidentSurfaceExprRn3pm()
				);
		right.add(rbas);
		right.add(rhaut);
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);
		
		// For each matched dart the chain is rhaut, α2 to n0, α1 to n1, α0 to n2, α1 to n3, α2 to
		// rbas. Each haut dart is therefore bridged to a bas dart by four new darts.
		rn1.setAlpha(0, rn2);
		rn1.setAlpha(1, rn0);
		rn2.setAlpha(1, rn3);
		rbas.setAlpha(2, rn3);
		rhaut.setAlpha(2, rn0);
		
		
		// Called last, once every node and link above is in place.
		this.computeEfficientTopoStructure();
		this.computeSpreadOperation();
		
	}
	
	/**
	 * Maps a right node index to the left node it comes from: right 0 (bas) comes from left 1,
	 * right 1 (haut) from left 0. The created nodes 2 to 5 and any other index give -1.
	 */
	public int reverseAssoc(int i) {
		switch(i) {
			case 0: return 1;
			case 1: return 0;
			case 2: return -1;
			case 3: return -1;
			case 4: return -1;
			case 5: return -1;
		
		}
		return -1;
	}
	/**
	 * Returns left node 1 for every right index from 0 to 5 and -1 for any other index.
	 */
	public int attachedNode(int i) {
		switch(i) {
			case 0: return 1;
			case 1: return 1;
			case 2: return 1;
			case 3: return 1;
			case 4: return 1;
			case 5: return 1;
		
		}
		return -1;
	}

	/**
	 * Wraps each dart as its own hook column, haut first so it lines up with left node 0 and bas
	 * with left node 1, then delegates to the generic applyRule.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap , JerboaDart haut, JerboaDart bas) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(haut);
		____jme_hooks.addCol(bas);
		return applyRule(gmap, ____jme_hooks);
	}



	/**
	 * Each expression class runs once per matched row. Its compute stores that row in
	 * curleftPattern before reading from it, and getEmbedding identifies the target embedding by
	 * the ID the modeler gives it.
	 */
	private class LinkidentSurfaceExprRn0color implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// The color of n0 is Color3.middle of the colors (embedding 1, read as Color3) of left
			// node 0, haut, and left node 1, bas.
			return Color3.middle(((Color3) curleftPattern.getNode(0).ebd(1)), ((Color3) curleftPattern.getNode(1).ebd(1)));
		}

		@Override
		public String getName() {
			return "color";
		}

		@Override
		public int getEmbedding() {
			// Casts the modeler to JerboaEclatement to reach its color embedding, so any other
			// modeler type would throw ClassCastException here.
			return ((JerboaEclatement) modeler).getColor().getID();
		}
	}

	private class LinkidentSurfaceExprRn0orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Negates haut's orientation (embedding 2, read as Boolean). Together with the n1, n2
			// and n3 expressions this alternates the value along the chain: if haut is true, then
			// n0 is false, n1 true, n2 false and n3 true, and n3 sits next to a bas that the
			// precondition requires to hold a different value.
			return !((Boolean) curleftPattern.getNode(0).ebd(2));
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
	 * The pe, pn, pt and pm expressions return null on every new node, n0 to n3.
	 */
	private class LinkidentSurfaceExprRn0pe implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPe().getID();
		}
	}

	private class LinkidentSurfaceExprRn0pn implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPn().getID();
		}
	}

	private class LinkidentSurfaceExprRn0pt implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPt().getID();
		}
	}

	private class LinkidentSurfaceExprRn0pm implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPm().getID();
		}
	}

	private class LinkidentSurfaceExprRn1orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// n1 keeps haut's orientation unchanged, one α1 step from the negated n0.
			return curleftPattern.getNode(0).ebd(2);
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

	private class LinkidentSurfaceExprRn1normal implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Computes the normal from three positions (embedding 0, read as Point3): haut's
			// point, the point of haut's α0 neighbour, which is the other end of the same edge,
			// and bas's point.
			return Normal3.compute(((Point3) curleftPattern.getNode(0).ebd(0)), ((Point3) curleftPattern.getNode(0).alpha(0).ebd(0)), ((Point3) curleftPattern.getNode(1).ebd(0))
			);
		}

		@Override
		public String getName() {
			return "normal";
		}

		@Override
		public int getEmbedding() {
			// The normal is written to the modeler's normal embedding, which only n1 supplies in
			// this rule.
			return ((JerboaEclatement) modeler).getNormal().getID();
		}
	}

	private class LinkidentSurfaceExprRn1pe implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPe().getID();
		}
	}

	private class LinkidentSurfaceExprRn1pn implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPn().getID();
		}
	}

	private class LinkidentSurfaceExprRn1pt implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPt().getID();
		}
	}

	private class LinkidentSurfaceExprRn1pm implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPm().getID();
		}
	}

	private class LinkidentSurfaceExprRn2orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// n2 negates haut's orientation, making it the opposite of its α0 neighbour n1.
			return !((Boolean) curleftPattern.getNode(0).ebd(2));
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

	private class LinkidentSurfaceExprRn2pe implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPe().getID();
		}
	}

	private class LinkidentSurfaceExprRn2pn implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPn().getID();
		}
	}

	private class LinkidentSurfaceExprRn2pt implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPt().getID();
		}
	}

	private class LinkidentSurfaceExprRn2pm implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPm().getID();
		}
	}

	private class LinkidentSurfaceExprRn3orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// n3 keeps haut's orientation, which is the opposite of the n2 it is α1-linked to,
			// while its α2 neighbour is rbas.
			return curleftPattern.getNode(0).ebd(2);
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

	private class LinkidentSurfaceExprRn3pe implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPe().getID();
		}
	}

	private class LinkidentSurfaceExprRn3pn implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPn().getID();
		}
	}

	private class LinkidentSurfaceExprRn3pt implements JerboaRuleExpression {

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
			return ((JerboaEclatement) modeler).getPt().getID();
		}
	}

	private class LinkidentSurfaceExprRn3pm implements JerboaRuleExpression {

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
			// The pm, pt, pn and pe expressions follow the same pattern on all four new nodes,
			// differing only in the embedding ID they target.
			return ((JerboaEclatement) modeler).getPm().getID();
		}
	}

	/**
	 * Reports that this rule has a precondition, the one defined by evalPrecondition below.
	 */
	@Override
	public boolean hasPrecondition() {
		return true;
	}
	// Each row's "haut" and "bas" darts must not share the same orientation embedding.
	@Override
	public boolean evalPrecondition(JerboaGMap gmap,
			List<JerboaRowPattern> leftPattern) throws JerboaException {
		// Visits every matched row, where get(0) and get(1) are that row's haut and bas darts in
		// left node order. A single matching pair rejects the whole application, and an empty list
		// passes.
		for (int i = 0; i < leftPattern.size(); i++)
		{
			if (leftPattern.get(i).get(0).ebd(2) == leftPattern.get(i).get(1).ebd(2))
				return false;
		}
		return true;
	}
	
	/**
	 * Return the haut and bas darts of the row most recently stored by a compute call, that is,
	 * left nodes 0 and 1.
	 */
	private JerboaDart haut() { return curleftPattern.getNode(0); }
	private JerboaDart bas() { return curleftPattern.getNode(1); }



}
