/*
 * Defines the same extrusion rule as its sibling, with one difference: the new face's color comes
 * from the hooked face's color and not from chance. The left pattern is one face orbit that is
 * free in alpha3, and the right pattern keeps that face and joins a new face to it through alpha3,
 * leaving the new face free in alpha2. At application time, n1's expressions read the hooked dart
 * through curleftPattern, which each compute sets before it calls n0(). The new face gets a
 * brighter color, the negation of embedding 2, a reversed normal, and null for pe, pn, pt and pm.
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

/**
 * Same rule as ExtrudeA3, except that the new face's color is a brighter copy of the hooked face's color.
 */
public class ExtrudeA3HighlightColor extends JerboaRuleGenerated {
    /**
     * Holds the left pattern for the expression being computed; n0() depends on it, so every
     * compute assigns it before any other step.
     */
    private transient JerboaRowPattern curleftPattern;
    public ExtrudeA3HighlightColor(JerboaEclatement modeler) throws JerboaException {
        super(modeler, "ExtrudeA3HighlightColor", "extrusion");
        // The hook node covers the full <0,1> orbit of the given dart, meaning every dart of its
        // face.
        JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
        left.add(ln0);
        hooks.add(ln0);
        // The alpha3 loop: only a face free in alpha3 matches, so no neighbour is cut off.
        ln0.setAlpha(3, ln0);
        // Index 0 on the right matches left index 0, so rn0 is the kept face, while rn1 is new and
        // carries seven embedding expressions.
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
        JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,1), 3,
            new ExtrudeA3HighlightColorExprRn1color(), 
            new ExtrudeA3HighlightColorExprRn1orient(), 
            new ExtrudeA3HighlightColorExprRn1normal(), 
            new ExtrudeA3HighlightColorExprRn1pe(), 
            new ExtrudeA3HighlightColorExprRn1pn(), 
            new ExtrudeA3HighlightColorExprRn1pt(), 
            new ExtrudeA3HighlightColorExprRn1pm());
        right.add(rn0);
        right.add(rn1);
        // Joins the kept face to the new face through alpha3, and the alpha2 self-loop leaves the
        // new face unsewn in alpha2.
        rn0.setAlpha(3, rn1);
        rn1.setAlpha(2, rn1);
        // Placed after both patterns and all arcs are complete, since these calls build on them.
        computeEfficientTopoStructure();
        computeSpreadOperation();
    }
    @Override
    public int reverseAssoc(int i) {
        switch (i) {
            case 0 : return 0;
            case 1 : return -1;
        }
        return -1;
    }
    @Override
    public int attachedNode(int i) {
        switch (i) {
            case 0 : return 0;
            case 1 : return 0;
        }
        return -1;
    }
    /**
     * Convenience entry: puts the single dart into one hook column and calls the general
     * applyRule.
     */
    public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart elt) throws JerboaException {
        JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
        ____jme_hooks.addCol(elt);
        return applyRule(gmap, ____jme_hooks);
    }
    private class ExtrudeA3HighlightColorExprRn1color implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // Embedding 1 of the hooked dart is cast to Color3 and its brighter() result is
            // returned, so the new face's color follows the old face's color.
            return ((Color3)n0().ebd(1)).brighter();
        }
        public String getName(){
            return "color";
        }
        public int getEmbedding(){
            // Returns the modeler's id for the color embedding, which tells the rule where the
            // result goes.
            return ((JerboaEclatement)modeler).getColor().getID();
        }
    }
    private class ExtrudeA3HighlightColorExprRn1orient implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // Negates the boolean held in embedding 2 of the hooked dart, so false on n0 becomes
            // true on n1.
            return !((boolean)n0().ebd(2));
        }
        public String getName(){
            return "orient";
        }
        public int getEmbedding(){
            return ((JerboaEclatement)modeler).getOrient().getID();
        }
    }
    private class ExtrudeA3HighlightColorExprRn1normal implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // The -1 scale is called on the new Normal3 built from n0's value, not on the instance
            // that ebd(3) returned.
            Normal3 n = new Normal3((Normal3)n0().ebd(3));
            n.scale(-1);
            return n;
        }
        public String getName(){
            return "normal";
        }
        public int getEmbedding(){
            return ((JerboaEclatement)modeler).getNormal().getID();
        }
    }
    private class ExtrudeA3HighlightColorExprRn1pe implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // n1 receives null for pe; the pn, pt and pm expressions that follow behave the same
            // way.
            return null;
        }
        public String getName(){
            return "pe";
        }
        public int getEmbedding(){
            return ((JerboaEclatement)modeler).getPe().getID();
        }
    }
    private class ExtrudeA3HighlightColorExprRn1pn implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return null;
        }
        public String getName(){
            return "pn";
        }
        public int getEmbedding(){
            return ((JerboaEclatement)modeler).getPn().getID();
        }
    }
    private class ExtrudeA3HighlightColorExprRn1pt implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return null;
        }
        public String getName(){
            return "pt";
        }
        public int getEmbedding(){
            return ((JerboaEclatement)modeler).getPt().getID();
        }
    }
    private class ExtrudeA3HighlightColorExprRn1pm implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return null;
        }
        public String getName(){
            return "pm";
        }
        public int getEmbedding(){
            return ((JerboaEclatement)modeler).getPm().getID();
        }
    }
    private JerboaDart n0() {
        // Gives node 0 of the stored pattern, the hooked dart; fails with NullPointerException if
        // called before any compute has assigned curleftPattern.
        return curleftPattern.getNode(0);
    }

}
