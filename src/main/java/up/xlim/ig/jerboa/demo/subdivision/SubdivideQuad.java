/*
 * Defines a generated rewrite rule that matches the whole <0,1,2> orbit of one hooked dart and
 * rebuilds it with three new node rows linked n0-0-n1-1-n2-0-n3, each looped on alpha 3. The
 * constructor builds the left and right graphs, then derives the rule's internal structure from
 * them. Embedding expressions for the new rows read the matched dart through n0(), which relies on
 * the curleftPattern field being set at the start of every compute call. n1 receives the middle of
 * an edge's two points, n3 the middle of the face's points, and orient values alternate along the
 * chain. applyRule(gmap, dart) wraps a single dart as the only hook column.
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
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Rule: subdivide the faces of the hooked component into quads.
 * 
 * Each edge gets a vertex at its middle (n1) and each face gets a vertex
 * at its center (n3), linked to the edge middles.
 * 
 *   Left rule: single hook node n0
 *   Right rule: n0 kept, n1, n2 and n3 created
 */
public class SubdivideQuad extends JerboaRuleGenerated {

    // Variable transient pour suivre le pattern courant lors de l'evaluation des expressions
    private transient JerboaRowPattern curleftPattern;

    /**
     * Node indices passed as the second argument (0 to 3) are the positions that reverseAssoc and
     * attachedNode switch on, so they must stay in step with the order of the add calls below.
     */
    public SubdivideQuad(JerboaEclatement modeler) throws JerboaException {
        super(modeler, "SubdivideQuad", "subdivision");

        // ----------------------------------------
        // LEFT SIDE: on prend un seul noeud dart comme point d'ancrage
        // On filtre toute l'orbite <0,1,2> du dart
        // ----------------------------------------
        JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0, 1, 2), 3);
        // ln0 is both the only left node and the only hook, so each application consumes exactly
        // one dart, the one supplied as the single hook column in applyRule.
        left.add(ln0);
        hooks.add(ln0);
        // The alpha 3 self-loop in the pattern requires each matched dart to be its own alpha 3
        // neighbour.
        ln0.setAlpha(3, ln0); // noeud boucle : alpha(3) == lui-meme

        // ----------------------------------------
        // RIGHT SIDE: n0 conserve et 3 nouveaux noeuds formant la subdivision
        // ----------------------------------------
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(-1, 1, 2), 3);
        // Each right orbit lists, position by position, what the copies use in place of the left
        // orbit's 0, 1 and 2, with -1 meaning no link at that position; for example rn2's
        // (2,-1,-1) turns an original alpha 0 link into alpha 2, and rn0's (-1,1,2) drops alpha 0
        // so the kept darts lose their original edge links.
        JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(-1, -1, 2), 3,
                new SubdivideQuadExprRn1point(), new SubdivideQuadExprRn1orient(),
                new SubdivideQuadExprRn1pe(), new SubdivideQuadExprRn1pn(),
                new SubdivideQuadExprRn1pt(), new SubdivideQuadExprRn1pm());
        JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(2, -1, -1), 3,
                new SubdivideQuadExprRn2orient(), new SubdivideQuadExprRn2pe(),
                new SubdivideQuadExprRn2pn(), new SubdivideQuadExprRn2pt(),
                new SubdivideQuadExprRn2pm());
        JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(2, 1, -1), 3,
                new SubdivideQuadExprRn3orient(), new SubdivideQuadExprRn3point(),
                new SubdivideQuadExprRn3pe(), new SubdivideQuadExprRn3pn(),
                new SubdivideQuadExprRn3pt(), new SubdivideQuadExprRn3pm());

        // Add order gives rn0..rn3 positions 0..3 in the right list, matching their declared
        // indices.
        right.add(rn0);
        right.add(rn1);
        right.add(rn2);
        right.add(rn3);

        // Liaisons alpha0 / alpha1 entre les noeuds droits : n0 -0- n1 -1- n2 -0- n3
        rn0.setAlpha(0, rn1);
        // With rn0-0-rn1 above, each original dart gets a chain of three new darts: the n1 copy
        // meets the n2 copy on alpha 1, and the n2 copy meets the n3 copy on alpha 0.
        rn1.setAlpha(1, rn2);
        rn2.setAlpha(0, rn3);

        // Alpha3 sur droite : chaque noeud droit est boucle en alpha3
        rn0.setAlpha(3, rn0);
        // All four right nodes keep the alpha 3 self-loop that the left node required, so the
        // rewritten darts stay their own alpha 3 neighbours.
        rn1.setAlpha(3, rn1);
        rn2.setAlpha(3, rn2);
        rn3.setAlpha(3, rn3);

        // ----------------------------------------
        // OPTIMISATION TOPOLOGIQUE
        // Calcule automatiquement la structure de la regle pour l'efficacite
        // ----------------------------------------
        computeEfficientTopoStructure();
        // Both structure computations read the complete left and right graphs, so they must stay
        // after every add and setAlpha call.
        computeSpreadOperation();
    }

    /**
     * Returns the left index whose darts right node i keeps: only position 0 maps to ln0;
     * positions 1 to 3 and any other index give -1, marking created darts.
     */
    @Override
    public int reverseAssoc(int i) {
        // Mapping inverse: droite(i) -> gauche(j)
        switch (i) {
            case 0:
                return 0; // rn0 correspond a ln0
            case 1:
                return -1; // nouveau, pas de correspondance gauche
            case 2:
                return -1; // nouveau
            case 3:
                return -1; // nouveau
            default:
                return -1;
        }
    }

    /**
     * Every right position 0 to 3 returns 0, so each created row is attached to the dart matched
     * by ln0; any other index gives -1.
     */
    @Override
    public int attachedNode(int i) {
        // Quel noeud gauche relie rn_i (chaque noeud droit est attache a ln0)
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 0;
            case 3:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * One addCol call builds one hook column, matching the single entry in hooks, before
     * delegating to the generic applyRule.
     */
    public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
        JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
        ____jme_hooks.addCol(n0);
        return applyRule(gmap, ____jme_hooks);
    }

    // -------------------------------------------------------------------------
    // Expressions pour chaque noeud droit
    // Ces expressions definissent le comportement de l'embedding lors de la reecriture
    // -------------------------------------------------------------------------

    private class SubdivideQuadExprRn1point implements JerboaRuleExpression {
        /**
         * Computes the n1 point as Point3.middle of n0's point and the point of n0's alpha 0
         * neighbour, the other end of the same edge.
         */
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            // This assignment must come before n0() is used, since n0() reads curleftPattern;
            // otherwise it would read the pattern left by the previous compute call, or fail on a
            // null field the first time.
            curleftPattern = leftPattern;
                                                return Point3.middle((Point3) n0().ebd(0), (Point3) n0().alpha(0).ebd(0));}
        @Override
        public String getName() { return "point"; }
        /**
         * The embedding ID comes from the modeler cast to JerboaEclatement, the type the
         * constructor takes; the literal ebd indices used in compute (0 for points, 2 for orient)
         * are written separately from these IDs.
         */
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPoint().getID(); }
    }

    private class SubdivideQuadExprRn1orient implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                // Negates n0's orient value; ebd(2) must hold a
                                                // non-null Boolean, or the cast and unboxing throw.
                                                return !(Boolean) n0().ebd(2);}
        @Override
        public String getName() { return "orient"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getOrient().getID(); }
    }

    private class SubdivideQuadExprRn1pe implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                // Gives null for pe on every n1 dart regardless of
                                                // the matched pattern; the pn, pt and pm expressions
                                                // for n1, n2 and n3 return null the same way.
                                                return null;}
        @Override
        public String getName() { return "pe"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPe().getID(); }
    }

    private class SubdivideQuadExprRn1pn implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pn"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPn().getID(); }
    }

    private class SubdivideQuadExprRn1pt implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pt"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPt().getID(); }
    }

    private class SubdivideQuadExprRn1pm implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pm"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPm().getID(); }
    }

    private class SubdivideQuadExprRn2orient implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                // Copies n0's orient unchanged, so along the chain
                                                // an n0 value of true gives n1 false, n2 true and n3
                                                // false.
                                                return n0().ebd(2);}
        @Override
        public String getName() { return "orient"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getOrient().getID(); }
    }

    private class SubdivideQuadExprRn2pe implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pe"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPe().getID(); }
    }

    private class SubdivideQuadExprRn2pn implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pn"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPn().getID(); }
    }

    private class SubdivideQuadExprRn2pt implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pt"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPt().getID(); }
    }

    private class SubdivideQuadExprRn2pm implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pm"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPm().getID(); }
    }

    private class SubdivideQuadExprRn3orient implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                // Negated again, so n3 always carries the same
                                                // orient value as n1 and the opposite of n0 and n2.
                                                return !(Boolean) n0().ebd(2);}
        @Override
        public String getName() { return "orient"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getOrient().getID(); }
    }

    private class SubdivideQuadExprRn3point implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                // Collects the point embeddings over n0's <0,1>
                                                // orbit, the face around the dart, and passes them
                                                // to Point3.middle; every dart of one face collects
                                                // over the same orbit, so they all get the same
                                                // centre point.
                                                return Point3.middle(gmap.collect(n0(), JerboaOrbit.orbit(0, 1), 0));}
        @Override
        public String getName() { return "point"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPoint().getID(); }
    }

    private class SubdivideQuadExprRn3pe implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pe"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPe().getID(); }
    }

    private class SubdivideQuadExprRn3pn implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pn"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPn().getID(); }
    }

    private class SubdivideQuadExprRn3pt implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pt"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPt().getID(); }
    }

    /**
     * Like the other null expressions, pm gives n3 no value, so point and orient are the only n3
     * embeddings that carry computed data.
     */
    private class SubdivideQuadExprRn3pm implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
                                                return null;}
        @Override
        public String getName() { return "pm"; }
        @Override
        public int getEmbedding() { return ((JerboaEclatement) modeler).getPm().getID(); }
    }

    // Accesseurs pratiques pour eviter les acces direct au pattern
    private JerboaDart n0() { return curleftPattern.getNode(0); }


}
