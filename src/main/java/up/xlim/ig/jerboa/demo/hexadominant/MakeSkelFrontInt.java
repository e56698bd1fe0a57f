/*
 * Defines a rewrite rule on a generalized map: it matches the <0,1,2> orbit reachable from one
 * hooked dart and rebuilds it as seven linked copies. Copies n1 to n4 form a new side face along
 * each edge, n5 forms the opposite face, and n6 is a further full copy sewn to n5 by alpha 3. The
 * constructor declares the pattern and its arcs once. At application time the engine evaluates the
 * inner expression classes. Each one stores the current match in curleftPattern so that n0() can
 * reach the hooked dart, and only the point of n5 is actually derived from it.
 */
package up.xlim.ig.jerboa.demo.hexadominant;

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

/** Création du squelette extérieur d'un hexaèdre à l'intérieur du qua. */
public class MakeSkelFrontInt extends JerboaRuleGenerated {


    /**
     * Holds the left match most recently handed to any expression. Every compute method assigns it
     * before doing anything else, so n0() always reads the match being rewritten. It is shared by
     * all expressions and is not cleared after an application.
     */
    private transient JerboaRowPattern curleftPattern;
    /**
     * Builds the rule graph: one left node, seven right nodes with their embedding expressions,
     * and six alpha arcs. It then lets the superclass precompute its structures from that graph.
     */
    public MakeSkelFrontInt(JerboaEclatement modeler) throws JerboaException{
        super(modeler, "MakeSkelFrontInt", "hexadominant");

        // The single left node, index 0, covering the whole <0,1,2> orbit of its dart. Because it
        // is also registered as a hook, a caller must supply exactly one dart for it.
        JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2), 3);
        left.add(ln0);
        hooks.add(ln0);


        // Keeps the left node's darts, as reverseAssoc maps right 0 to left 0. The -1 in the third
        // position drops their alpha 2 links from the left orbit, which frees alpha 2 for the
        // explicit arc to n1.
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,-1), 3);
        // A new copy of the matched orbit. Read position by position against the left orbit
        // (0,1,2), it keeps left alpha 0 as alpha 0, drops left alpha 1, and turns left alpha 2
        // into alpha 3. Each copy gets a random color, a fresh default normal, and four
        // expressions that yield null.
        JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,-1,3), 3,
                              new MakeSkelFrontIntExprRn1color(),
                              new MakeSkelFrontIntExprRn1normal(),
                              new MakeSkelFrontIntExprRn1pe(),
                              new MakeSkelFrontIntExprRn1pn(),
                              new MakeSkelFrontIntExprRn1pt(),
                              new MakeSkelFrontIntExprRn1pm());
        // The -1 drops left alpha 0. Left alpha 1 is kept as alpha 2 and left alpha 2 becomes
        // alpha 3, so alpha 0 stays open for the arc to n4.
        JerboaRuleNode rn2 = new JerboaRuleNode("n2", 2, JerboaOrbit.orbit(-1,2,3), 3,
                              new MakeSkelFrontIntExprRn2pe(),
                              new MakeSkelFrontIntExprRn2pn(),
                              new MakeSkelFrontIntExprRn2pt(),
                              new MakeSkelFrontIntExprRn2pm());
        // Same orbit shape as n1: alpha 0 is kept and left alpha 2 is moved to alpha 3. Its alpha
        // 1 is then given by the arc from n4 and its alpha 2 by the arc to n5. Only the four
        // null-yielding expressions are attached, so no color or normal is computed here.
        JerboaRuleNode rn3 = new JerboaRuleNode("n3", 3, JerboaOrbit.orbit(0,-1,3), 3,
                              new MakeSkelFrontIntExprRn3pe(),
                              new MakeSkelFrontIntExprRn3pn(),
                              new MakeSkelFrontIntExprRn3pt(),
                              new MakeSkelFrontIntExprRn3pm());
        // Same orbit shape as n2, leaving alpha 0 free for the arc from n2 and alpha 1 for the arc
        // to n3.
        JerboaRuleNode rn4 = new JerboaRuleNode("n4", 4, JerboaOrbit.orbit(-1,2,3), 3,
                              new MakeSkelFrontIntExprRn4pe(),
                              new MakeSkelFrontIntExprRn4pn(),
                              new MakeSkelFrontIntExprRn4pt(),
                              new MakeSkelFrontIntExprRn4pm());
        // Copies alpha 0 and alpha 1, so each matched face is reproduced, but drops alpha 2, which
        // is replaced by the arc from n3. This is the only node whose point embedding is computed,
        // by MakeSkelFrontIntExprRn5point.
        JerboaRuleNode rn5 = new JerboaRuleNode("n5", 5, JerboaOrbit.orbit(0,1,-1), 3,
                              new MakeSkelFrontIntExprRn5point(),
                              new MakeSkelFrontIntExprRn5color(),
                              new MakeSkelFrontIntExprRn5normal(),
                              new MakeSkelFrontIntExprRn5pe(),
                              new MakeSkelFrontIntExprRn5pn(),
                              new MakeSkelFrontIntExprRn5pt(),
                              new MakeSkelFrontIntExprRn5pm());
        // A full copy keeping all three left links unchanged. It is attached to n5 only through
        // the alpha 3 arc, and gets its own random color and default normal.
        JerboaRuleNode rn6 = new JerboaRuleNode("n6", 6, JerboaOrbit.orbit(0,1,2), 3,
                              new MakeSkelFrontIntExprRn6color(),
                              new MakeSkelFrontIntExprRn6normal(),
                              new MakeSkelFrontIntExprRn6pe(),
                              new MakeSkelFrontIntExprRn6pn(),
                              new MakeSkelFrontIntExprRn6pt(),
                              new MakeSkelFrontIntExprRn6pm());
        // The insertion order must match the index argument given to each node (0 to 6), because
        // reverseAssoc and attachedNode are indexed the same way.
        right.add(rn0);
        right.add(rn1);
        right.add(rn2);
        right.add(rn3);
        right.add(rn4);
        right.add(rn5);
        right.add(rn6);

        // The arcs chain n0 -2- n1 -1- n2 -0- n4 -1- n3 -2- n5 -3- n6. Take one copy of a left
        // dart. Its n1 and n3 copies are each alpha 0 linked to a partner, and its n2 and n4
        // copies are linked by alpha 0 to each other. With the alpha 1 arcs this closes a cycle n1
        // n2 n4 n3 and their partners, which is one new face per matched edge.
        rn0.setAlpha(2, rn1);
        rn1.setAlpha(1, rn2);
        rn2.setAlpha(0, rn4);
        rn4.setAlpha(1, rn3);
        rn3.setAlpha(2, rn5);
        rn5.setAlpha(3, rn6);

        // Both calls come after every node and arc is added, so they work on the complete
        // right-hand graph.
        computeEfficientTopoStructure();
        computeSpreadOperation();
    }

    /**
     * Maps a right node index to the left node it preserves. Only right node 0 keeps existing
     * darts; the others are created and return -1. An index outside 0 to 6 also falls through to
     * -1.
     */
    @Override
    public int reverseAssoc(int i){
        switch(i){
        case 0: return 0;
        case 1: return -1;
        case 2: return -1;
        case 3: return -1;
        case 4: return -1;
        case 5: return -1;
        case 6: return -1;
        }
        return -1;
    }

    /**
     * Every right node is built as a copy of left node 0's orbit, so indices 0 to 6 all answer 0.
     * Any other index answers -1.
     */
    @Override
    public int attachedNode(int i){
        switch(i){
        case 0: return 0;
        case 1: return 0;
        case 2: return 0;
        case 3: return 0;
        case 4: return 0;
        case 5: return 0;
        case 6: return 0;
        }
        return -1;
    }

    /**
     * Only valid while a rule application is running and after some compute has set
     * curleftPattern. Otherwise the field may be null or stale.
     */
    private JerboaDart n0(){ return curleftPattern.getNode(0); }

    /**
     * Convenience entry point that wraps the single dart as the one hook column expected by left
     * node n0, then defers to the generic applyRule.
     */
    public JerboaRuleResult applyRule(JerboaGMap gmap,JerboaDart n0) throws JerboaException{
        JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
        ____jme_hooks.addCol(n0);
        return applyRule(gmap,____jme_hooks);
    }

    /**
     * Color for each new n1 copy. Every evaluation calls Color3.randomColor again.
     */
    private class MakeSkelFrontIntExprRn1color implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return  Color3.randomColor();
        }

        @Override
        public String getName() {
            return "color";
        }

        /**
         * The returned ID comes from the modeler's color embedding and tells the engine which
         * embedding receives the computed value.
         */
        @Override
        public int getEmbedding() {
            return ((JerboaEclatement)modeler).getColor().getID();
        }
    }

    /**
     * Normal for n1 copies: a newly constructed Normal3 with its default value, not derived from
     * the match.
     */
    private class MakeSkelFrontIntExprRn1normal implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return new Normal3();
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
     * The four expressions pe, pn, pt and pm are attached in the same form to n1 through n6. Each
     * records the match and returns null for its embedding.
     */
    private class MakeSkelFrontIntExprRn1pe implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for the pn embedding of n1 copies, after recording the match.
     */
    private class MakeSkelFrontIntExprRn1pn implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for the pt embedding of n1 copies.
     */
    private class MakeSkelFrontIntExprRn1pt implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for the pm embedding of n1 copies.
     */
    private class MakeSkelFrontIntExprRn1pm implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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
     * n2 carries no color or normal expression, only these four null-returning ones. This is the
     * first, for pe.
     */
    private class MakeSkelFrontIntExprRn2pe implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pn on n2 copies.
     */
    private class MakeSkelFrontIntExprRn2pn implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pt on n2 copies.
     */
    private class MakeSkelFrontIntExprRn2pt implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pm on n2 copies.
     */
    private class MakeSkelFrontIntExprRn2pm implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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
     * n3 has the same four null-returning expressions as n2. This one is for pe.
     */
    private class MakeSkelFrontIntExprRn3pe implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pn on n3 copies.
     */
    private class MakeSkelFrontIntExprRn3pn implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pt on n3 copies.
     */
    private class MakeSkelFrontIntExprRn3pt implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pm on n3 copies.
     */
    private class MakeSkelFrontIntExprRn3pm implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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
     * n4 repeats the same four null-returning expressions. This one is for pe.
     */
    private class MakeSkelFrontIntExprRn4pe implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pn on n4 copies.
     */
    private class MakeSkelFrontIntExprRn4pn implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pt on n4 copies.
     */
    private class MakeSkelFrontIntExprRn4pt implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pm on n4 copies.
     */
    private class MakeSkelFrontIntExprRn4pm implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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
     * Computes the point for n5 copies by offsetting the hooked dart's point by one unit.
     */
    private class MakeSkelFrontIntExprRn5point implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            // Must run first, because n0() below reads curleftPattern.
            curleftPattern = leftPattern;
            // Accumulator that starts from the default Normal3 value and receives the sum of the
            // values read around the vertex.
            Normal3 n = new Normal3();
            // Walks the <1,2> orbit of the hooked dart and keeps one dart per <1> orbit. It reads
            // embedding slot 3 of each dart as a Point3. For a vertex shared by three faces, three
            // values are summed.
            for (JerboaDart d : gmap.collect(n0(), JerboaOrbit.orbit(1,2), JerboaOrbit.orbit(1))) {
                n.add( (Point3)d.ebd(3) );
            }
            // Scales the sum to unit length, so the offset below is one unit whatever the number
            // of faces.
            n.normalize();
            // Flips the direction. For example, a normalized sum of (0,0,1) becomes (0,0,-1).
            n.scale(-1.0);
            // Adds the offset to the point in slot 0 of the hooked dart. A point at (2,0,0) with
            // offset (0,0,-1) gives (2,0,-1).
            return ((Point3)n0().ebd(0)).addConst(n);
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
     * Gives n5 copies a random color, independent of the color chosen for n1 or n6.
     */
    private class MakeSkelFrontIntExprRn5color implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return  Color3.randomColor();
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
     * n5 copies receive a default Normal3 rather than one computed from the new points.
     */
    private class MakeSkelFrontIntExprRn5normal implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return new Normal3();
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
     * Returns null for pe on n5 copies.
     */
    private class MakeSkelFrontIntExprRn5pe implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pn on n5 copies.
     */
    private class MakeSkelFrontIntExprRn5pn implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pt on n5 copies.
     */
    private class MakeSkelFrontIntExprRn5pt implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pm on n5 copies.
     */
    private class MakeSkelFrontIntExprRn5pm implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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
     * Random color for the n6 copy, drawn separately from the n5 color.
     */
    private class MakeSkelFrontIntExprRn6color implements JerboaRuleExpression {
        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return  Color3.randomColor();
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
     * Default Normal3 for n6 copies.
     */
    private class MakeSkelFrontIntExprRn6normal implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return new Normal3();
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
     * Returns null for pe on n6 copies.
     */
    private class MakeSkelFrontIntExprRn6pe implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pn on n6 copies.
     */
    private class MakeSkelFrontIntExprRn6pn implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pt on n6 copies.
     */
    private class MakeSkelFrontIntExprRn6pt implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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

    /**
     * Returns null for pm on n6 copies. It also records the match, like every other expression
     * here.
     */
    private class MakeSkelFrontIntExprRn6pm implements JerboaRuleExpression {

        @Override
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            /* fonction d'attache des plongements */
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
