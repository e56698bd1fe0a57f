/*
 * Builds a rewriting rule on a generalized map with alpha links up to 3. The rule matches the
 * connected orbit <0,1,2> reached from one hooked dart, separates its faces along alpha2, and adds
 * three new nodes of darts linked to each old dart. The constructor sets up the left and right
 * patterns and their alpha arcs once. Each application then runs the inner expression classes to
 * fill embeddings: moved points, flipped or copied orientation, copied normals and random colours.
 * Every expression first stores its row pattern in the shared curleftPattern field and reads the
 * matched dart back from it.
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

public class DooSabin extends JerboaRuleGenerated {

	/**
	 * Row pattern of the expression evaluated last; each compute overwrites it before reading node
	 * 0, and n0() reads it without a check, so it is null until some expression has run.
	 */
	private transient JerboaRowPattern curleftPattern;

/*
 point
 storedOn node n0
 */

	private class DooSabinExprRn0point implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;

	    // new vertex: halfway between the face centre and the original vertex
	    Point3 centerFace = Point3.middle(gmap.collect(curleftPattern.getNode(0),JerboaOrbit.orbit(0,1),0));
	    // For a square face with corners (0,0,0), (2,0,0), (2,2,0) and (0,2,0), the centre is
	    // (1,1,0), so the dart at (0,0,0) moves to (0.5,0.5,0).
	    Point3 res = Point3.middle(centerFace, (Point3) curleftPattern.getNode(0).ebd(0));

			return res;
		}

		@Override
		public String getName() {
			return "point";
		}

		@Override
		public int getEmbedding() {
			// Ties this result to the modeler's point embedding, the same slot ebd(0) is read from
			// above.
			return ((JerboaEclatement)modeler).getPoint().getID();
		}
	}

	public DooSabin(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "DooSabin", "subdivision");

/*
 Left member rules
 */
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2),3);
		// Left node n0 matches the whole orbit <0,1,2> of the hooked dart.
		left.add(ln0);
		// Registering n0 as the only hook means each application needs exactly one dart in its
		// hook column, which is what the one-dart applyRule below supplies.
		hooks.add(ln0);




/*
 Right member rules
 */
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,-1), 3,
						new DooSabinExprRn0point());

		// Right orbits are read position by position against the left orbit <0,1,2>, with -1
		// dropping that link; n0 keeps alpha0 and alpha1 but loses alpha2, while n1 copies only
		// alpha0 between its new darts.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,-1,-1), 3,
						new DooSabinExprRn1color(),
						new DooSabinExprRn1orient(),
						new DooSabinExprRn1pe(),
						new DooSabinExprRn1pn(),
						new DooSabinExprRn1pt(),
						new DooSabinExprRn1pm());

		// On n2 the left alpha2 links reappear as alpha0, and the old alpha0 and alpha1 links are
		// dropped.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,-1,0), 3,
						new DooSabinExprRn2orient(),
						new DooSabinExprRn2normal(),
						new DooSabinExprRn2pe(),
						new DooSabinExprRn2pn(),
						new DooSabinExprRn2pt(),
						new DooSabinExprRn2pm());

		// On n3 the left alpha1 stays alpha1 and the left alpha2 becomes alpha0.
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(-1,1,0), 3,
						new DooSabinExprRn3color(),
						new DooSabinExprRn3orient(),
						new DooSabinExprRn3normal(),
						new DooSabinExprRn3pe(),
						new DooSabinExprRn3pn(),
						new DooSabinExprRn3pt(),
						new DooSabinExprRn3pm());


/*
 Creation of initial right mapping
 */
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);
		// The chain n0 -alpha2- n1 -alpha1- n2 -alpha2- n3 hangs the new darts off each old dart;
		// the orient expressions flip the flag across each of these three arcs.
		rn0.setAlpha(2, rn1);
		rn1.setAlpha(1, rn2);
		rn2.setAlpha(2, rn3);
		// Each new dart is linked to itself by alpha3, so none of the new darts has an alpha3
		// neighbour.
		rn1.setAlpha(3, rn1);
		rn2.setAlpha(3, rn2);
		rn3.setAlpha(3, rn3);
		// do not forget to compute the inner data struct.


    computeEfficientTopoStructure();
		// Both computations must run after every node and arc above is in place, since they are
		// built from the finished pattern.
		computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		// Maps a right node index to its left counterpart: only right n0 keeps the matched darts,
		// while n1, n2, n3 and any unknown index return -1.
		switch(i) {
			case 0: return 0;
			case 1: return -1;
			case 2: return -1;
			case 3: return -1;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		// Every right node from 0 to 3 is tied to left node 0; any other index gives -1.
		switch(i) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 0;
		}
		return -1;
	}

	/**
	 * Convenience entry that wraps a single dart as the hook and delegates to the generic
	 * applyRule.
	 */
	public JerboaRuleResult  applyRule(JerboaGMap gmap, JerboaDart n0)
						throws JerboaException {
		// One column holding n0 matches the single hook registered in the constructor.
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);

		return applyRule(gmap, ____jme_hooks);
	}

/*
 color
 storedOn node n1
 */

	private class DooSabinExprRn1color implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;

			// Each evaluation returns a new random colour, so colours on n1 are not derived from
			// the matched face.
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

/*
 orient
 storedOn node n1
 */

	private class DooSabinExprRn1orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;

			// n1 takes the opposite of n0's orientation flag: with n0 true, n1 is false, n2 true
			// and n3 false, so every arc in the chain joins opposite flags.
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

/*
 pe
 storedOn node n1
 */

	private class DooSabinExprRn1pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// Records the pattern even though the result does not depend on it, keeping
			// curleftPattern current for n0().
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

/*
 pn
 storedOn node n1
 */

	private class DooSabinExprRn1pn implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 pt
 storedOn node n1
 */

	private class DooSabinExprRn1pt implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 pm
 storedOn node n1
 */

	private class DooSabinExprRn1pm implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 orient
 storedOn node n2
 */

	private class DooSabinExprRn2orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;

			// n2 sits two arcs from n0, so it keeps n0's flag unchanged.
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

/*
 normal
 storedOn node n2
 */

	private class DooSabinExprRn2normal implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;

			// The normal on n2 is copied from the embedding at index 3 of the matched dart.
			return curleftPattern.getNode(0).ebd(3);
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

/*
 pe
 storedOn node n2
 */

	private class DooSabinExprRn2pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 pn
 storedOn node n2
 */

	private class DooSabinExprRn2pn implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 pt
 storedOn node n2
 */

	private class DooSabinExprRn2pt implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 pm
 storedOn node n2
 */

	private class DooSabinExprRn2pm implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 color
 storedOn node n3
 */

	private class DooSabinExprRn3color implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;

			// Like n1, n3 gets its own random colour on each evaluation.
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

/*
 orient
 storedOn node n3
 */

	private class DooSabinExprRn3orient implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;

			// n3 is three arcs from n0, so its flag is again the opposite of n0's.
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

/*
 normal
 storedOn node n3
 */

	private class DooSabinExprRn3normal implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;

			// n3 reuses the matched dart's normal, the same value n2 receives.
			return curleftPattern.getNode(0).ebd(3);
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

/*
 pe
 storedOn node n3
 */

	private class DooSabinExprRn3pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 pn
 storedOn node n3
 */

	private class DooSabinExprRn3pn implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 pt
 storedOn node n3
 */

	private class DooSabinExprRn3pt implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

/*
 pm
 storedOn node n3
 */

	private class DooSabinExprRn3pm implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule,
				JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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
	 * Returns the dart matched to left node 0 in the pattern stored by the expression that ran
	 * last.
	 */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	};
}
