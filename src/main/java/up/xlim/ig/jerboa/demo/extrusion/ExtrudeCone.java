/*
 * Defines a generalized-map rule that turns one free face into a cone. The hooked face is kept,
 * and new darts build one triangle per face edge, all meeting at a single apex vertex. The
 * constructor declares the left pattern, the four right nodes and their alpha links, then lets the
 * base class precompute its structures. A caller passes the face dart and a coefficient to
 * applyRule, which stores coef before the rule is applied. Each inner expression records the
 * matched pattern in curleftPattern and returns one embedding value for a new node, and the apex
 * point depends on coef.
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

/**
 * Rule class; the left side holds a single hook node and the right side holds nodes n0 to n3, all
 * tied to that hook.
 */
public class ExtrudeCone extends JerboaRuleGenerated {
	/**
	 * Matched left pattern of the application in progress, overwritten by every expression's
	 * compute; it only holds meaningful data while the rule is being applied.
	 */
	private transient JerboaRowPattern curleftPattern;
	
	/**
	 * This class allows to extrude a Cone 
	 * @param modeler
	 * @throws JerboaException
	 */
	public ExtrudeCone(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "ExtrudeCone", "extrusion");
		// The hook matches the whole orbit <0,1> of the given dart, that is, every dart of its
		// face.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1) , 3);
		left.add(ln0);
		hooks.add(ln0);
		
		// A self-loop on alpha2 in the left pattern means each matched face dart must be
		// alpha2-free, so the face cannot already be sewn to another face.
		ln0.setAlpha(2, ln0);

		// Right n0 keeps the same orbit as left n0, so the original face darts survive unchanged.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		// For n1, orbit (0,-1) keeps alpha0 and drops alpha1, giving one copy of the face's edges
		// whose alpha1 links are rebuilt below.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,-1), 3,
										new ExtrudeConeExprRn1orient(),
										new ExtrudeConeExprRn1pe(),
										new ExtrudeConeExprRn1pn(),
										new ExtrudeConeExprRn1pt(),
										new ExtrudeConeExprRn1pm());
		// For n2, orbit (-1,2) drops alpha0 and turns each original alpha1 link into an alpha2
		// link, which joins neighbouring triangles.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,2), 3,
										new ExtrudeConeExprRn2orient(),
										new ExtrudeConeExprRn2pe(),
										new ExtrudeConeExprRn2pn(),
										new ExtrudeConeExprRn2pt(),
										new ExtrudeConeExprRn2pm());
		// For n3, orbit (1,2) maps alpha0 to alpha1 and alpha1 to alpha2, so all n3 darts close
		// into one vertex orbit: the cone apex.
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(1,2), 3,
										new ExtrudeConeExprRn3orient(),
										new ExtrudeConeExprRn3color(),
										new ExtrudeConeExprRn3point(),
										new ExtrudeConeExprRn3normal(),
										new ExtrudeConeExprRn3pe(),
										new ExtrudeConeExprRn3pn(),
										new ExtrudeConeExprRn3pt(),
										new ExtrudeConeExprRn3pm());
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);

		// Tracing one face dart: n0 -a2- n1 -a1- n2 -a0- n3. With the orbit mappings, each
		// triangle has six darts, two each from n1, n2 and n3.
		rn0.setAlpha(2, rn1);
		rn1.setAlpha(1, rn2);
		rn3.setAlpha(0, rn2);
		// Alpha3 self-loops leave the new volume-level links free.
		rn1.setAlpha(3, rn1);
		rn2.setAlpha(3, rn2);
		rn3.setAlpha(3, rn3);
		// Both calls prepare internal data from the node lists, so they must run after every node
		// and link has been declared.
		computeEfficientTopoStructure();
		computeSpreadOperation();
		// Default coefficient; applyRule(gmap, n0, coef) replaces it on each call.
		coef = 1;
	}
	@Override
	public int reverseAssoc(int i) {
		switch (i) {
			case 0 : return 0;
			case 1 : return -1;
			case 2 : return -1;
			case 3 : return -1;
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

	/**
	 * Applies the rule 
	 * @param gmap
	 * @param n0
	 * @param coef (coefficient of the cone to extrude it)
	 * @return
	 * @throws JerboaException
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap,JerboaDart n0,double coef) throws JerboaException {
		// Builds a single hook column holding n0, matching the one hook node declared in the
		// constructor.
		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();
		inputHooks.addCol(n0);
		// coef must be set before applyRule runs, because ExtrudeConeExprRn3point reads the field
		// while the rule executes.
		setCoef(coef);
		return applyRule(gmap, inputHooks);
	}
	/**
	 * Orientation of n1 darts: the negation of the hook's value at embedding index 2, which is
	 * cast to Boolean and so must not be null.
	 */
	private class ExtrudeConeExprRn1orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return !(Boolean)curleftPattern.getNode(0).ebd(2);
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
	private class ExtrudeConeExprRn1pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;

			// Each new n1 dart receives null for this embedding.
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
	private class ExtrudeConeExprRn1pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	private class ExtrudeConeExprRn1pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	private class ExtrudeConeExprRn1pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	/**
	 * Orientation of n2 darts copies the hook's value, so n1 to n2 and n2 to n3 each link darts of
	 * opposite orientation.
	 */
	private class ExtrudeConeExprRn2orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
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
	private class ExtrudeConeExprRn2pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	private class ExtrudeConeExprRn2pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	private class ExtrudeConeExprRn2pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	private class ExtrudeConeExprRn2pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	/**
	 * Orientation of n3 darts is again negated, matching n1.
	 */
	private class ExtrudeConeExprRn3orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return !(Boolean)curleftPattern.getNode(0).ebd(2);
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
	private class ExtrudeConeExprRn3color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Each application gives the new triangles a fresh random color.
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
	private class ExtrudeConeExprRn3point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// The hook's value at embedding index 3 is read as a Point3 into a new Point3. Scaling
			// is then applied to that new object, not to the stored value.
			Point3 normal = new Point3((Point3)curleftPattern.getNode(0).ebd(3));
			normal.scale(coef);
			// The base point comes from Point3.middle over embedding 0 collected on the face orbit
			// <0,1>. For example, if that middle is (0.5,0.5,0), the index-3 value is (0,0,1) and
			// coef is 2, then the apex is (0.5,0.5,2).
			Point3 p = Point3.middle(gmap.collect(curleftPattern.getNode(0),JerboaOrbit.orbit(0,1),0));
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
	private class ExtrudeConeExprRn3normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// The apex receives a zero normal rather than one computed from the surrounding
			// triangles.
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
	private class ExtrudeConeExprRn3pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	private class ExtrudeConeExprRn3pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	private class ExtrudeConeExprRn3pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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
	private class ExtrudeConeExprRn3pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern,
				JerboaRuleNode rulenode) throws JerboaException {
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

	/**
	 * Returns the dart matched by left n0 in the last recorded pattern. It needs curleftPattern to
	 * have been set by an expression first.
	 */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}


	/**
	 * Length factor applied to the index-3 vector when placing the apex; a value of 0 puts the
	 * apex at the face's middle point.
	 */
	protected double coef;
	public double getCoef() {
		return coef;
	}
	/**
	 * Changes take effect on the next application, since coef is read during expression
	 * evaluation.
	 */
	public void setCoef(double _coef) {
		coef = _coef;
	}

}
