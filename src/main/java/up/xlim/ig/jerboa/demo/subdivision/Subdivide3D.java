/*
 * Defines a rule on a three-dimensional generalized map that replaces each dart of the connected
 * component reached from one hook dart with eight darts, adding vertices at edge middles, face
 * middles and volume middles. The constructor builds a one-node left pattern and an eight-node
 * right pattern, joins the new nodes with alpha arcs, then precomputes the rule's structure.
 * applyRule wraps a single dart as the hook and hands it to the inherited engine. Each inner
 * expression class computes one embedding value for one right node, and every compute call first
 * stores its pattern row in the shared curleftPattern field, which the n0 helper reads.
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

/**
 * The left, right and hooks lists filled by the constructor are inherited from the superclass; the
 * modeler passed in is a JerboaEclatement, which every getEmbedding cast below relies on.
 */
public class Subdivide3D extends JerboaRuleGenerated {

	/**
	 * Pattern row of the match being computed, overwritten at the start of every compute call; it
	 * holds only the most recent row, so it means nothing before the first compute of an
	 * application.
	 */
	private transient JerboaRowPattern curleftPattern;

	public Subdivide3D(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "Subdivide3D", "subdivision");
		
		// The orbit <0,1,2,3> spans all four links, so the match is the whole connected component
		// containing the hook dart, with one pattern row per dart.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
		
		left.add(ln0);
		// As the only hook, n0 is the one dart the caller must supply; applyRule below fills
		// exactly this column.
		hooks.add(ln0);
		
		// rn0 is the preserved original dart (see reverseAssoc). It keeps its alpha1, alpha2 and
		// alpha3 links, while -1 in slot 0 drops the matched alpha0 so that rn0 can be linked to
		// rn1 instead.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(-1,1,2,3), 3);
		// rn1 lies on the new edge-middle vertex; it carries over only the matched alpha2 and
		// alpha3 links, and its point comes from Subdivide3DExprRn1point.
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(-1,-1,2,3), 3, 
				new Subdivide3DExprRn1point(), 
				new Subdivide3DExprRn1orient(), 
				new Subdivide3DExprRn1pe(), 
				new Subdivide3DExprRn1pn(), 
				new Subdivide3DExprRn1pt(), 
				new Subdivide3DExprRn1pm());
		// rn2 carries over only alpha3; its alpha0, alpha1 and alpha2 links all come from the
		// setAlpha calls below (to rn3, rn1 and rn5). It has no point expression.
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,-1,-1,3), 3, 
				new Subdivide3DExprRn2orient(), 
				new Subdivide3DExprRn2pe(), 
				new Subdivide3DExprRn2pn(), 
				new Subdivide3DExprRn2pt(), 
				new Subdivide3DExprRn2pm());
		// rn3 lies on the face-middle vertex; keeping slot 1 links the rn3 copies of darts that
		// were alpha1 neighbours, so they stay joined around that point.
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(-1,1,-1,3), 3, 
				new Subdivide3DExprRn3point(), 
				new Subdivide3DExprRn3orient(), 
				new Subdivide3DExprRn3pe(), 
				new Subdivide3DExprRn3pn(), 
				new Subdivide3DExprRn3pt(), 
				new Subdivide3DExprRn3pm());
		// n4 and later start their orbit with 3, so the old alpha 0 link is carried over as alpha
		// 3 on these new darts. The remaining links come from the setAlpha calls.
		JerboaRuleNode rn4 = new JerboaRuleNode("n4", 4, JerboaOrbit.orbit(3,-1,-1,-1), 3, 
				new Subdivide3DExprRn4orient(), 
				new Subdivide3DExprRn4color(), 
				new Subdivide3DExprRn4pe(), 
				new Subdivide3DExprRn4pn(), 
				new Subdivide3DExprRn4pt(), 
				new Subdivide3DExprRn4pm());
		// rn5 relabels the matched links: alpha0 becomes alpha3 and alpha2 becomes alpha1. It is
		// the only node given a normal expression.
		JerboaRuleNode rn5 = new JerboaRuleNode("n5", 5, JerboaOrbit.orbit(3,-1,1,-1), 3, 
				new Subdivide3DExprRn5orient(), 
				new Subdivide3DExprRn5normal(), 
				new Subdivide3DExprRn5pe(), 
				new Subdivide3DExprRn5pn(), 
				new Subdivide3DExprRn5pt(), 
				new Subdivide3DExprRn5pm());
		// rn6 relabels alpha0 as alpha3 and alpha1 as alpha2; its alpha0 goes to rn7 and its
		// alpha1 to rn4.
		JerboaRuleNode rn6 = new JerboaRuleNode("n6", 6, JerboaOrbit.orbit(3,2,-1,-1), 3, 
				new Subdivide3DExprRn6orient(), 
				new Subdivide3DExprRn6pe(), 
				new Subdivide3DExprRn6pn(), 
				new Subdivide3DExprRn6pt(), 
				new Subdivide3DExprRn6pm());
		// rn7 relabels every carried link (alpha0 to alpha3, alpha1 to alpha2, alpha2 to alpha1)
		// and holds the volume-middle point.
		JerboaRuleNode rn7 = new JerboaRuleNode("n7", 7, JerboaOrbit.orbit(3,2,1,-1), 3, 
				new Subdivide3DExprRn7point(), 
				new Subdivide3DExprRn7orient(), 
				new Subdivide3DExprRn7pe(), 
				new Subdivide3DExprRn7pn(), 
				new Subdivide3DExprRn7pt(), 
				new Subdivide3DExprRn7pm());
		
		// Nodes are added in the order of the indices passed to their constructors, 0 to 7, which
		// reverseAssoc and attachedNode key on.
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);
		right.add(rn4);
		right.add(rn5);
		right.add(rn6);
		right.add(rn7);



		// These arcs join the eight copies of each dart. For example, a 48-dart component yields
		// 384 darts. Orient values alternate along every arc: if n0's orient is true and rn0 keeps
		// it, the values are rn1 false, rn2 true, rn3 false, rn4 true, rn5 false, rn6 false and
		// rn7 true.
		rn0.setAlpha(0, rn1);
		rn1.setAlpha(1, rn2);
		rn2.setAlpha(0, rn3);
		rn2.setAlpha(2, rn5);
		rn3.setAlpha(2, rn4);
		rn5.setAlpha(0, rn4);
		rn4.setAlpha(1, rn6);
		rn6.setAlpha(0, rn7);



		// These run last, after every node and arc has been added, so they see the complete rule.
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}


	/**
	 * Puts the single dart in the column for hook n0 and delegates to the generic applyRule. That
	 * dart picks which connected component is subdivided.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();
		inputHooks.addCol(n0);
		return applyRule(gmap, inputHooks);
	}

	/**
	 * Maps a right node index to the left node it preserves. Only rn0 maps to left node 0; indices
	 * 1 to 7, and any other value, give -1, so those nodes are new darts.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch (i) {
		case 0:
			return 0;
		case 1:
			return -1;
		case 2:
			return -1;
		case 3:
			return -1;
		case 4:
			return -1;
		case 5:
			return -1;
		case 6:
			return -1;
		case 7:
			return -1;
		}
		return -1;
	}

	/**
	 * Each right node 0 to 7 reports left node 0, the only left node, as the one whose matched
	 * dart it is built from. Any other index gives -1.
	 */
	@Override
	public int attachedNode(int i) {
		switch (i) {
		case 0:
			return 0;
		case 1:
			return 0;
		case 2:
			return 0;
		case 3:
			return 0;
		case 4:
			return 0;
		case 5:
			return 0;
		case 6:
			return 0;
		case 7:
			return 0;
		}
		return -1;
	}


	/**
	 * Reads node 0 of the last stored row, so it is only valid after a compute call has set
	 * curleftPattern.
	 */
	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}

	/**
	 * Point of the new edge-middle vertex: Point3.middle of n0's point (embedding 0) and the point
	 * of n0's alpha0 neighbour, the two ends of the matched edge.
	 */
	private class Subdivide3DExprRn1point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			// Every compute stores its row first, so later reads through the field or through n0()
			// see this match.
			curleftPattern = leftPattern;
		return Point3.middle(((Point3) curleftPattern.getNode(0).ebd(0)),((Point3) curleftPattern.getNode(0).alpha(0).ebd(0)));
		}


		@Override
		public String getName() {
			return "point";
		}

		@Override
		public int getEmbedding() {
			// The cast holds because the constructor only accepts a JerboaEclatement modeler.
			return ((JerboaEclatement)modeler).getPoint().getID();
		}

	}

	/**
	 * Negates n0's orient value (embedding 2); rn1 is one alpha0 arc from rn0. A null orient would
	 * throw when unboxed.
	 */
	private class Subdivide3DExprRn1orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
		return !(((Boolean) curleftPattern.getNode(0).ebd(2)));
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

	/**
	 * Returns null as rn1's pe value. The pn, pt and pm expressions return null in the same way,
	 * for this node and for every other right node below.
	 */
	private class Subdivide3DExprRn1pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn1pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn1pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn1pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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
	 * Copies n0's orient unchanged, since rn2 is two arcs (alpha0 then alpha1) from rn0 and the
	 * value has flipped twice.
	 */
	private class Subdivide3DExprRn2orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	/**
	 * Null-valued pe, pn, pt and pm expressions for rn2 follow, like those of rn1.
	 */
	private class Subdivide3DExprRn2pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn2pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn2pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn2pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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
	 * Face-middle point: collects embedding 0 over orbit <0,1> from n0, which covers the darts of
	 * its face, and passes the list to Point3.middle. Every dart of the same face computes from
	 * the same face.
	 */
	private class Subdivide3DExprRn3point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
		return Point3.middle(gmap.collect(curleftPattern.getNode(0),JerboaOrbit.orbit(0,1),0));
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

	/**
	 * Negated, because rn3 is one alpha0 arc from rn2.
	 */
	private class Subdivide3DExprRn3orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
		return !(((Boolean) curleftPattern.getNode(0).ebd(2)));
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

	/**
	 * Null-valued pe, pn, pt and pm expressions for rn3.
	 */
	private class Subdivide3DExprRn3pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn3pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn3pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn3pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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
	 * Copies n0's orient, since rn4 is one alpha2 arc from rn3, which holds the negated value.
	 */
	private class Subdivide3DExprRn4orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	/**
	 * Calls Color3.randomColor, so the colour given to rn4 can differ from one application to the
	 * next and is not reproducible.
	 */
	private class Subdivide3DExprRn4color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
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

	/**
	 * Null-valued pe, pn, pt and pm expressions for rn4.
	 */
	private class Subdivide3DExprRn4pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn4pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn4pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn4pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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
	 * Negated, because rn5 is one alpha2 arc from rn2, which holds n0's own value.
	 */
	private class Subdivide3DExprRn5orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
		return !(((Boolean) curleftPattern.getNode(0).ebd(2)));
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

	/**
	 * Copies n0's embedding at index 3 unchanged as rn5's normal value. No computation is done on
	 * it.
	 */
	private class Subdivide3DExprRn5normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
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

	/**
	 * Null-valued pe, pn, pt and pm expressions for rn5.
	 */
	private class Subdivide3DExprRn5pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn5pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn5pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn5pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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
	 * Negated, because rn6 is one alpha1 arc from rn4, which holds n0's own value.
	 */
	private class Subdivide3DExprRn6orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
		return !(((Boolean) curleftPattern.getNode(0).ebd(2)));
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

	/**
	 * Null-valued pe, pn, pt and pm expressions for rn6.
	 */
	private class Subdivide3DExprRn6pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn6pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn6pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn6pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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
	 * Volume-middle point: collects embedding 0 over orbit <0,1,2>, which covers the volume
	 * containing n0 without crossing alpha3. When volumes are glued in one component, each
	 * therefore gets its own middle.
	 */
	private class Subdivide3DExprRn7point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
			curleftPattern = leftPattern;
		return Point3.middle(gmap.collect(curleftPattern.getNode(0),JerboaOrbit.orbit(0,1,2),0));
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

	/**
	 * Copies n0's orient, since rn7 is one alpha0 arc from rn6, which holds the negated value.
	 */
	private class Subdivide3DExprRn7orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
				throws JerboaException {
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

	/**
	 * Null-valued pe, pn, pt and pm expressions for rn7, the last right node.
	 */
	private class Subdivide3DExprRn7pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn7pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn7pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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

	private class Subdivide3DExprRn7pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode)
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
}
