/*
 * Builds a Jerboa rule that creates one isolated edge between two given points as four new darts,
 * with nothing on its left side. The constructor declares right-hand nodes n0 to n3, each a single
 * dart. It links them with alpha0 and alpha2, leaves alpha1 and alpha3 as self-loops, and then
 * lets the base class precompute from that graph. Callers pass the endpoints through
 * applyRule(gmap, a, b), which stores them in the fields a and b before running the rule. The
 * per-node expression classes read those fields when the rule computes embeddings, and each one
 * also records the pattern row it was given in curleftPattern.
 */
package up.xlim.ig.jerboa.demo.creat;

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
 * Relies on JerboaRuleGenerated for the right node list, the modeler field, applyRule(gmap,
 * hooks), computeEfficientTopoStructure and computeSpreadOperation, none of which are defined
 * here.
 */
public class CreatEdge extends JerboaRuleGenerated {

    /**
     * Every expression's compute overwrites this with the row it was passed, so after a run it
     * holds the row seen by the last expression evaluated; transient keeps it out of Java
     * serialization.
     */
    private transient JerboaRowPattern curleftPattern;

    // Declaration des parametres d'entree
    protected Point3 a;
	/**
	 * Among the expressions, only n1's point expression reads b, as only n0's reads a; both stay
	 * set after applyRule returns, so a later call to applyRule(gmap, hooks) without the setters
	 * reuses the previous endpoints.
	 */
	protected Point3 b;

    /**
     * The modeler must be a JerboaEclatement because every expression's getEmbedding casts the
     * inherited modeler to that type to look up embedding ids; each node's second argument, 0 to
     * 3, matches the order in which it is added to right.
     */
    public CreatEdge(JerboaEclatement modeler)  throws JerboaException  {
        super(modeler, "CreatEdge", "creat");

        // n0 carries the first endpoint a and orient true; it has no color or normal expression,
        // so those values on its side come from n1, its alpha0 partner in the same face orbit
        // <0,1>.
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3,
            new CreatEdgeExprRn0point(),
            new CreatEdgeExprRn0orient(),
            new CreatEdgeExprRn0pe(),
            new CreatEdgeExprRn0pn(),
            new CreatEdgeExprRn0pt(),
            new CreatEdgeExprRn0pm());


        // n1 holds endpoint b with orient false, and on the first half-edge it is the node that
        // sets color and normal: a fresh random color and the zero normal.
        JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(), 3,
            new CreatEdgeExprRn1point(),
            new CreatEdgeExprRn1orient(),
            new CreatEdgeExprRn1color(),
            new CreatEdgeExprRn1normal(),
            new CreatEdgeExprRn1pe(),
            new CreatEdgeExprRn1pn(),
            new CreatEdgeExprRn1pt(),
            new CreatEdgeExprRn1pm());


        // n2 sets only orient (false) and the null pe, pn, pt and pm values; like n0 it has no
        // point, color or normal expression of its own and relies on the darts it is linked to for
        // those.
        JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(), 3,
            new CreatEdgeExprRn2orient(),
            new CreatEdgeExprRn2pe(),
            new CreatEdgeExprRn2pn(),
            new CreatEdgeExprRn2pt(),
            new CreatEdgeExprRn2pm());


        // n3 sets orient true and, like n1, its own random color and zero normal, but no point;
        // Color3.randomColor is called separately for n1 and n3, so the two sides of the edge may
        // get different colors.
        JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(), 3,
            new CreatEdgeExprRn3orient(),
            new CreatEdgeExprRn3color(),
            new CreatEdgeExprRn3normal(),
            new CreatEdgeExprRn3pe(),
            new CreatEdgeExprRn3pn(),
            new CreatEdgeExprRn3pt(),
            new CreatEdgeExprRn3pm());



        // This class adds nothing to left, so the rule matches no existing darts and all four
        // darts of the result are created by it.
        right.add(rn0);
        right.add(rn1);
        right.add(rn2);
        right.add(rn3);

        // alpha0 joins the two ends of each half-edge: n0 (a) to n1 (b), and n2 (a) to n3 (b) on
        // the other side.
        rn0.setAlpha(0, rn1);
        rn2.setAlpha(0, rn3);

        // alpha2 glues the two half-edges; orient is n0 true, n1 false, n2 false, n3 true, so every
        // linked pair has opposite orientation.
        rn0.setAlpha(2, rn2);
        rn1.setAlpha(2, rn3);

        // Linking a node to itself on alpha1 and alpha3 leaves those involutions free, so the new
        // edge is joined to no other edge at its ends and to no other volume.
        rn0.setAlpha(1, rn0);
        rn0.setAlpha(3, rn0);
        rn1.setAlpha(1, rn1);
        rn1.setAlpha(3, rn1);
        rn3.setAlpha(1, rn3);
        rn3.setAlpha(3, rn3);
        rn2.setAlpha(1, rn2);
        rn2.setAlpha(3, rn2);
         // Both calls come after every add and setAlpha, so they read the finished right-hand
         // graph.
         computeEfficientTopoStructure();
        computeSpreadOperation();
    }

	/**
	 * Returns -1 for every index, the listed cases 0 to 3 and any other; the rule has no left
	 * nodes, so no right node has one to map back to.
	 */
	@Override
	public int reverseAssoc(int i) {
		switch(i) {
						case 0 : return -1;
						case 1 : return -1;
						case 2 : return -1;
						case 3 : return -1;
		}
		return -1;
	}

	/**
	 * Also returns -1 for every index, so none of the four created nodes is tied to a node of the
	 * left pattern, which is empty here.
	 */
	@Override
	public int attachedNode(int i) {
		switch(i) {
						case 0 : return -1;
						case 1 : return -1;
						case 2 : return -1;
						case 3 : return -1;
		}
		return -1;
	}

    /**
     * Sets the endpoints, then runs the inherited applyRule with a fresh hooks object to which no
     * darts are added, matching a rule with nothing to match. Example: applyRule(gmap, p, q) gives
     * a dart at p (n0) joined by alpha0 to a dart at q (n1), plus their alpha2 partners n2 and n3.
     */
    public JerboaRuleResult applyRule(JerboaGMap gmap, Point3 a, Point3 b) throws JerboaException {
JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();

        // The setters must run before the delegated call, because n0 and n1 read a and b only when
        // their point expressions compute during that call.
        setA(a);
        setB(b);
        return applyRule(gmap,  ____jme_hooks);
    }

        /**
         * Returns the field a itself as n0's point value, so a null a gives a null point;
         * getEmbedding picks the point embedding id from the modeler.
         */
        private class CreatEdgeExprRn0point implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                // Like every compute in this class, this stores leftPattern before returning its
                // value.
                curleftPattern = leftPattern;
                return a;
            }
            @Override
            public String getName() { return "point"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPoint().getID(); }

        }
        private class CreatEdgeExprRn0orient implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return true;
            }
            @Override
            public String getName() { return "orient"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getOrient().getID(); }

        }
        /**
         * n0 returns null for pe, pn, pt and pm, and every node in this rule does the same for
         * these four embeddings.
         */
        private class CreatEdgeExprRn0pe implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pe"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPe().getID(); }

        }
        private class CreatEdgeExprRn0pn implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pn"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPn().getID(); }

        }
        private class CreatEdgeExprRn0pt implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pt"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPt().getID(); }

        }
        private class CreatEdgeExprRn0pm implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pm"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPm().getID(); }

        }
        /**
         * Returns b for n1 under the same point embedding id as n0's expression, so a and b fill
         * that one embedding on two different darts.
         */
        private class CreatEdgeExprRn1point implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return b;
            }
            @Override
            public String getName() { return "point"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPoint().getID(); }

        }
        /**
         * n1 gets false, opposite to n0's true across their alpha0 link.
         */
        private class CreatEdgeExprRn1orient implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return false;
            }
            @Override
            public String getName() { return "orient"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getOrient().getID(); }

        }
        /**
         * Calls Color3.randomColor on each evaluation, so two applications of the rule give
         * unrelated colors.
         */
        private class CreatEdgeExprRn1color implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return Color3.randomColor();
            }
            @Override
            public String getName() { return "color"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getColor().getID(); }

        }
        /**
         * Returns a new zero vector each time rather than a computed normal.
         */
        private class CreatEdgeExprRn1normal implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return new Normal3(0, 0, 0);
            }
            @Override
            public String getName() { return "normal"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getNormal().getID(); }

        }
        private class CreatEdgeExprRn1pe implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pe"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPe().getID(); }

        }
        private class CreatEdgeExprRn1pn implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pn"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPn().getID(); }

        }
        private class CreatEdgeExprRn1pt implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pt"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPt().getID(); }

        }
        private class CreatEdgeExprRn1pm implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pm"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPm().getID(); }

        }
        /**
         * n2 gets false, opposite to n0's true across their alpha2 link and to n3's true across
         * alpha0.
         */
        private class CreatEdgeExprRn2orient implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return false;
            }
            @Override
            public String getName() { return "orient"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getOrient().getID(); }

        }
        private class CreatEdgeExprRn2pe implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pe"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPe().getID(); }

        }
        private class CreatEdgeExprRn2pn implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pn"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPn().getID(); }

        }
        private class CreatEdgeExprRn2pt implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pt"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPt().getID(); }

        }
        private class CreatEdgeExprRn2pm implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pm"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPm().getID(); }

        }
        /**
         * n3 gets true, opposite to both n1 (alpha2) and n2 (alpha0).
         */
        private class CreatEdgeExprRn3orient implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return true;
            }
            @Override
            public String getName() { return "orient"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getOrient().getID(); }

        }
        /**
         * A second, independent Color3.randomColor call, separate from n1's, for the darts on n3's
         * side.
         */
        private class CreatEdgeExprRn3color implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return Color3.randomColor();
            }
            @Override
            public String getName() { return "color"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getColor().getID(); }

        }
        /**
         * Same zero normal as n1, built as its own Normal3 instance.
         */
        private class CreatEdgeExprRn3normal implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return new Normal3(0, 0, 0);
            }
            @Override
            public String getName() { return "normal"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getNormal().getID(); }

        }
        private class CreatEdgeExprRn3pe implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pe"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPe().getID(); }

        }
        private class CreatEdgeExprRn3pn implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pn"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPn().getID(); }

        }
        private class CreatEdgeExprRn3pt implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pt"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPt().getID(); }

        }
        /**
         * Last of the null expressions; n3 carries pe, pn, pt and pm as null like the other three
         * nodes.
         */
        private class CreatEdgeExprRn3pm implements JerboaRuleExpression  {
            @Override
            public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException  {
                curleftPattern = leftPattern;
                return null;
            }
            @Override
            public String getName() { return "pm"; }
            @Override
            public int getEmbedding() { return ((JerboaEclatement) modeler).getPm().getID(); }

        }



	/**
	 * Plain accessors for the endpoints; setA and setB are what applyRule(gmap, a, b) calls, and
	 * they can also be used before applyRule(gmap, hooks) to supply the endpoints directly.
	 */
	public Point3 getA() {		return this.a;	}
	public void setA(Point3 _a) {		this.a = _a;	}
	public Point3 getB() {		return this.b;	}
	public void setB(Point3 _b) {		this.b = _b;	}
}
