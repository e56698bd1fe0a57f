package up.xlim.ig.jerboa.demo.modelisation;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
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
 * Cuts a layer in two: the hooked dart is on the bottom face (n0) of a volume whose side faces
 * are quads (n1 bottom edge, n2-n3 side edge, n4 top edge), free in alpha3. Each side edge is
 * split at ratioH of its height from the bottom, and a new face (n7 below, n8 above, sewn by
 * alpha3) joins the new vertices. The hooked dart stays in the lower volume.
 */
public class InterLayering extends JerboaRuleGenerated {

	/**
	 * Row of the left match being computed; each expression sets it before n0() reads it.
	 */
	private transient JerboaRowPattern curleftPattern;
	protected double ratioH;

	public InterLayering(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "InterLayering", "modelisation");

		// The whole bottom face, one row per dart; the hook must be on it.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		JerboaRuleNode ln1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,-1), 3);
		JerboaRuleNode ln2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,2), 3);
		JerboaRuleNode ln3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(-1,2), 3);
		// n4 closes each side face: a side that is not a quad does not match
		JerboaRuleNode ln4 = new JerboaRuleNode("n4", 4, JerboaOrbit.orbit(0,-1), 3);
		left.add(ln0);
		left.add(ln1);
		left.add(ln2);
		left.add(ln3);
		left.add(ln4);
		hooks.add(ln0);

		// Left chain n0 -a2- n1 -a1- n2 -a0- n3 -a1- n4: from the bottom face into the side face,
		// up the side edge (n2 bottom end, n3 top end) to the top edge.
		ln0.setAlpha(2, ln1);
		ln1.setAlpha(1, ln2);
		ln2.setAlpha(0, ln3);
		ln3.setAlpha(1, ln4);
		// n1, n2 and n3 loop on alpha3: a side face already sewn to another volume does not match.
		ln1.setAlpha(3, ln1);
		ln2.setAlpha(3, ln2);
		ln3.setAlpha(3, ln3);

		// n0 to n4 keep their names and orbits, so the matched darts are kept; n5 to n10 are new
		// darts, one per row each.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,-1), 3);
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,2), 3);
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(-1,2), 3);
		JerboaRuleNode rn4 = new JerboaRuleNode("n4", 4, JerboaOrbit.orbit(0,-1), 3);
		// lower side face: new top end of the side edge (n5) and new top edge (n6)
		JerboaRuleNode rn5 = new JerboaRuleNode("n5", 5, JerboaOrbit.orbit(-1,2), 3,
				new InterLayeringExprPoint(), new InterLayeringExprOrientNeg(),
				new InterLayeringExprPe(), new InterLayeringExprPn(), new InterLayeringExprPt(), new InterLayeringExprPm());
		JerboaRuleNode rn6 = new JerboaRuleNode("n6", 6, JerboaOrbit.orbit(0,-1), 3,
				new InterLayeringExprOrient(),
				new InterLayeringExprPe(), new InterLayeringExprPn(), new InterLayeringExprPt(), new InterLayeringExprPm());
		// the new face, top of the lower volume (n7) and bottom of the upper one (n8)
		JerboaRuleNode rn7 = new JerboaRuleNode("n7", 7, JerboaOrbit.orbit(0,1), 3,
				new InterLayeringExprColor(), new InterLayeringExprOrientNeg(), new InterLayeringExprNormalNeg(),
				new InterLayeringExprPe(), new InterLayeringExprPn(), new InterLayeringExprPt(), new InterLayeringExprPm());
		JerboaRuleNode rn8 = new JerboaRuleNode("n8", 8, JerboaOrbit.orbit(0,1), 3,
				new InterLayeringExprColor(), new InterLayeringExprOrient(), new InterLayeringExprNormal(),
				new InterLayeringExprPe(), new InterLayeringExprPn(), new InterLayeringExprPt(), new InterLayeringExprPm());
		// upper side face: new bottom edge (n9) and new bottom end of the side edge (n10)
		JerboaRuleNode rn9 = new JerboaRuleNode("n9", 9, JerboaOrbit.orbit(0,-1), 3,
				new InterLayeringExprOrientNeg(),
				new InterLayeringExprPe(), new InterLayeringExprPn(), new InterLayeringExprPt(), new InterLayeringExprPm());
		JerboaRuleNode rn10 = new JerboaRuleNode("n10", 10, JerboaOrbit.orbit(-1,2), 3,
				new InterLayeringExprOrient(),
				new InterLayeringExprPe(), new InterLayeringExprPn(), new InterLayeringExprPt(), new InterLayeringExprPm());
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);
		right.add(rn4);
		right.add(rn5);
		right.add(rn6);
		right.add(rn7);
		right.add(rn8);
		right.add(rn9);
		right.add(rn10);

		rn0.setAlpha(2, rn1);
		rn1.setAlpha(1, rn2);
		// alpha0 of n2 now goes to n5 instead of n3: the side edge is cut, n2-n5 below and n10-n3
		// above.
		rn2.setAlpha(0, rn5);
		rn5.setAlpha(1, rn6);
		rn6.setAlpha(2, rn7);
		// Sewing n7 to n8 is what joins the lower and upper volumes.
		rn7.setAlpha(3, rn8);
		rn8.setAlpha(2, rn9);
		rn9.setAlpha(1, rn10);
		rn10.setAlpha(0, rn3);
		rn3.setAlpha(1, rn4);
		rn1.setAlpha(3, rn1);
		rn2.setAlpha(3, rn2);
		rn3.setAlpha(3, rn3);
		// The new side darts are free in alpha3 like the matched side ones.
		rn5.setAlpha(3, rn5);
		rn6.setAlpha(3, rn6);
		rn9.setAlpha(3, rn9);
		rn10.setAlpha(3, rn10);

		computeEfficientTopoStructure();
		computeSpreadOperation();

		// Kept until setRatioH; the applyRule overload with a ratio also leaves its value here
		// afterwards.
		ratioH = 0.5;
	}

	@Override
	public int reverseAssoc(int i) {
		switch(i) {
			// Matched nodes map to themselves; n5 to n10 have no left node.
			case 0: case 1: case 2: case 3: case 4: return i;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch(i) {
			case 0: case 1: case 2: case 3: case 4: return i;
		}
		// Unlike reverseAssoc, the new nodes n5 to n10 give 0, tying them to n0.
		return 0;
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, double ratioH) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		// Set on the instance before matching, and still set after this call.
		setRatioH(ratioH);
		return applyRule(gmap, ____jme_hooks);
	}

	/** A refused match says what the hook must be. */
	@Override
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		try {
			return super.applyRule(gmap, hooks);
		} catch(JerboaException e) {
			// Every JerboaException from the base apply gets this text, with the library's message
			// kept in brackets.
			throw new JerboaException("InterLayering: the hooked face is not the bottom of a volume with quad sides free in alpha3 (" + e.getMessage() + ")");
		}
	}

	private class InterLayeringExprPoint implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// at ratioH of the side edge, from its bottom end n2 to its top end n3
			Point3 bottom = curleftPattern.getNode(2).ebd(0);
			// Example: bottom (0,0,0), top (0,0,2), ratioH 0.5 gives (0,0,1). 0 lands on the
			// bottom vertex, 1 on the top; the vector is built fresh, so bottom is not changed.
			return new Point3(bottom, curleftPattern.getNode(3).<Point3>ebd(0)).scale(ratioH).add(bottom);
		}
		public String getName() { return "point"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPoint().getID(); }
	}

	private class InterLayeringExprColor implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// The new face gets a random colour, not the bottom face's.
			return Color3.randomColor();
		}
		public String getName() { return "color"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getColor().getID(); }
	}

	// orient alternates along n0, n1, n2, n5, n6, n7, n8, n9, n10: n2 has n0's flag
	private class InterLayeringExprOrient implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// orient is read from n0 of the current row.
			return n0().<Boolean>ebd(2);
		}
		public String getName() { return "orient"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getOrient().getID(); }
	}

	private class InterLayeringExprOrientNeg implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return !n0().<Boolean>ebd(2);
		}
		public String getName() { return "orient"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getOrient().getID(); }
	}

	// the upper volume's bottom (n8) faces as the bottom face n0, the lower volume's top (n7) the other way
	private class InterLayeringExprNormal implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// A copy, so n8 does not share n0's Normal3 object.
			return new Normal3(n0().<Normal3>ebd(3));
		}
		public String getName() { return "normal"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getNormal().getID(); }
	}

	private class InterLayeringExprNormalNeg implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// Negated on a copy: scale changes the point it is called on, so n0's normal stays as
			// is.
			return new Normal3(n0().<Normal3>ebd(3)).scale(-1.0);
		}
		public String getName() { return "normal"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getNormal().getID(); }
	}

	private class InterLayeringExprPe implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// The new darts get null for pe, and likewise for pn, pt and pm below.
			return null;
		}
		public String getName() { return "pe"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPe().getID(); }
	}

	private class InterLayeringExprPn implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}
		public String getName() { return "pn"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPn().getID(); }
	}

	private class InterLayeringExprPt implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}
		public String getName() { return "pt"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPt().getID(); }
	}

	private class InterLayeringExprPm implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;
		}
		public String getName() { return "pm"; }
		public int getEmbedding() { return ((JerboaEclatement)modeler).getPm().getID(); }
	}

	private JerboaDart n0() {
		// Valid only inside an expression's compute, after curleftPattern is set for the row.
		return curleftPattern.getNode(0);
	}

	public void setRatioH(double _ratioH) {
		// No range check: outside [0,1] the new vertex lies beyond the side edge's ends.
		this.ratioH = _ratioH;
	}
}
