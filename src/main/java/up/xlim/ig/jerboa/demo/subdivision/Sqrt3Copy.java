/*
 * Builds a subdivision rule that leaves the matched connected component untouched and creates a
 * separate triangulated copy of it, where each new triangle joins one original vertex with the
 * centres of the two faces meeting at an edge through it. The constructor declares the single left
 * node and four right nodes, wires their alpha links and lets the framework precompute topology
 * and spreading. Nodes n1, n2 and n3 are created once per dart of the matched orbit, and the inner
 * expression classes fill their embeddings. Every expression stores the current left row in a
 * shared field before reading the matched dart, so n0() is only meaningful inside a compute call.
 */
package up.xlim.ig.jerboa.demo.subdivision;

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
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class Sqrt3Copy extends JerboaRuleGenerated {

	/**
	 * Row of the left pattern currently being processed; each compute method sets it first so that
	 * n0() reads the dart of that same row.
	 */
	private transient JerboaRowPattern curleftPattern;

	public Sqrt3Copy(JerboaEclatement modeler) throws JerboaException {
		super(modeler,"Sqrt3Copy",  "subdivision");

		// Left node n0 matches the whole orbit <0,1,2> around the hooked dart, i.e. the full
		// connected component in alpha0, alpha1 and alpha2.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0, 1, 2), 3);
		this.left.add(ln0);
		this.hooks.add(ln0);
		// A self-loop on alpha3 means the pattern only matches darts whose alpha3 is free.
		ln0.setAlpha(3, ln0);



		// Each relabelled orbit maps the left orbit <0,1,2> position by position: for n1, original
		// alpha1 links become alpha2 and alpha0 and alpha2 links are dropped (-1). For n2, alpha0
		// and alpha2 swap and alpha1 is dropped. For n3, alpha0 is dropped and alpha1 and alpha2
		// swap.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 0, JerboaOrbit.orbit(-1, 2, -1), 3, new Sqrt3CopyExprRn1orient(), new Sqrt3CopyExprRn1normal(), new Sqrt3CopyExprRn1pe(), new Sqrt3CopyExprRn1pn(), new Sqrt3CopyExprRn1pt(), new Sqrt3CopyExprRn1pm());
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 1, JerboaOrbit.orbit(2, -1, 0), 3, new Sqrt3CopyExprRn2point(), new Sqrt3CopyExprRn2orient(), new Sqrt3CopyExprRn2color(), new Sqrt3CopyExprRn2pe(), new Sqrt3CopyExprRn2pn(), new Sqrt3CopyExprRn2pt(), new Sqrt3CopyExprRn2pm());
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 2, JerboaOrbit.orbit(-1, 2, 1), 3, new Sqrt3CopyExprRn3point(), new Sqrt3CopyExprRn3orient(), new Sqrt3CopyExprRn3pe(), new Sqrt3CopyExprRn3pn(), new Sqrt3CopyExprRn3pt(), new Sqrt3CopyExprRn3pm());
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 3, JerboaOrbit.orbit(0, 1, 2), 3);
		this.right.add(rn1);
		this.right.add(rn2);
		this.right.add(rn3);
		this.right.add(rn0);
		// These two explicit arcs close each new face: tracing from n1(d) gives n3(d), n3(a2 d),
		// n1(a2 d), n2(a2 d), n2(d) and back, six darts forming a triangle.
		rn1.setAlpha(1, rn2);
		rn3.setAlpha(0, rn1);
		rn1.setAlpha(3, rn1);
		rn2.setAlpha(3, rn2);
		rn3.setAlpha(3, rn3);
		// No arc links n0 to the new nodes, so the copy stays disconnected from the original
		// component.
		rn0.setAlpha(3, rn0);

		// Both precomputations read the node and arc lists above, so any change to the nodes must
		// happen before these calls.
		this.computeEfficientTopoStructure();

		this.computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		// Only the kept node n0 maps back to left index 0; -1 marks n1, n2 and n3 as newly created
		// darts.
		switch(i) {
		case 0: /*  n1  */ return -1;
		case 1: /*  n2  */ return -1;
		case 2: /*  n3  */ return -1;
		case 3: /*  n0 <-> n0  */ return 0;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		// Every right node is built from left node 0, so each dart of the matched orbit yields one
		// dart in each of n1, n2, n3 and n0.
		switch(i) {
		case 0: /*  n1  */ return 0;
		case 1: /*  n2  */ return 0;
		case 2: /*  n3  */ return 0;
		case 3: /*  n0 <-> n0  */ return 0;
		}
		return -1;
	}
	/**
	 * Wraps a single dart as the only hook column and runs the generic application on it.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return this.applyRule(gmap, ____jme_hooks);
	}

	private class Sqrt3CopyExprRn1orient implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Returns the negated index-2 value of the matched dart, so n1 has the opposite flag
			// to n2 and n3, to which it is linked by alpha1 and alpha0.
			return !((Boolean) n0().ebd(2));
		}

		public String getName() {
			return "orient";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getOrient().getID();
		}
	}

	private class Sqrt3CopyExprRn1normal implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Copies the index-3 value of the matched dart unchanged.
			return n0().ebd(3);
		}

		public String getName() {
			return "normal";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getNormal().getID();
		}
	}

	private class Sqrt3CopyExprRn1pe implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// A null result means this embedding is not given a value by the rule; the same holds
			// for every pe, pn, pt and pm expression below.
			return null;
		}

		public String getName() {
			return "pe";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPe().getID();
		}
	}

	private class Sqrt3CopyExprRn1pn implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pn";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPn().getID();
		}
	}

	private class Sqrt3CopyExprRn1pt implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pt";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPt().getID();
		}
	}

	private class Sqrt3CopyExprRn1pm implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pm";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPm().getID();
		}
	}

	private class Sqrt3CopyExprRn2point implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Collects one point per vertex of the face orbit <0,1> around the matched dart and
			// returns their middle, which places n2 at the face centre. n1 has no point expression
			// of its own and is joined to n2 by alpha1.
			return Point3.middle(gmap.collect(n0(),JerboaOrbit.orbit(0,1),0));
		}

		public String getName() {
			return "point";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPoint().getID();
		}
	}

	private class Sqrt3CopyExprRn2orient implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Keeps the matched dart's index-2 value, unlike n1, which negates it.
			return n0().ebd(2);
		}

		public String getName() {
			return "orient";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getOrient().getID();
		}
	}

	private class Sqrt3CopyExprRn2color implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// A fresh random colour is drawn on each call, independently of the matched dart.
			return Color3.randomColor();
		}

		public String getName() {
			return "color";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getColor().getID();
		}
	}

	private class Sqrt3CopyExprRn2pe implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pe";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPe().getID();
		}
	}

	private class Sqrt3CopyExprRn2pn implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pn";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPn().getID();
		}
	}

	private class Sqrt3CopyExprRn2pt implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pt";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPt().getID();
		}
	}

	private class Sqrt3CopyExprRn2pm implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pm";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPm().getID();
		}
	}

	private class Sqrt3CopyExprRn3point implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Places n3 at the original vertex by copying the matched dart's index-0 value.
			return n0().ebd(0);
		}

		public String getName() {
			return "point";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPoint().getID();
		}
	}

	private class Sqrt3CopyExprRn3orient implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Same value as n2, since n3 is linked to n1 by alpha0 and n1 carries the negated
			// value.
			return n0().ebd(2);
		}

		public String getName() {
			return "orient";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getOrient().getID();
		}
	}

	private class Sqrt3CopyExprRn3pe implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pe";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPe().getID();
		}
	}

	private class Sqrt3CopyExprRn3pn implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pn";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPn().getID();
		}
	}

	private class Sqrt3CopyExprRn3pt implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pt";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPt().getID();
		}
	}

	private class Sqrt3CopyExprRn3pm implements JerboaRuleExpression {

		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}

		public String getName() {
			return "pm";
		}

		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPm().getID();
		}
	}
	/**
	 * Reads node 0 of the row stored by the last compute call; calling it before any compute call
	 * would dereference an unset field.
	 */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}
}
