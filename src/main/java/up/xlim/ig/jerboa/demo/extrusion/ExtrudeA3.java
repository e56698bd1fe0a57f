/*
 * Defines a rewriting rule on a generalized map that takes one hooked face with no alpha3
 * neighbour, keeps it, and adds a new face joined to it along alpha3. The constructor builds the
 * one-node left pattern, then the right pattern (the kept node n0 and the new node n1) and their
 * arcs, and then prepares the rule's internal structures. When the rule runs, n1's embedding
 * expressions reach the matched dart through the shared curleftPattern field: each expression
 * stores the pattern first and then calls n0(). The new face gets a random color, the negation of
 * embedding 2, a reversed normal, and null for its four other embeddings.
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

public class ExtrudeA3 extends JerboaRuleGenerated {
    /**
     * Shared by every expression below, because n0() reads it; each compute must therefore set it
     * before calling n0().
     */
    private transient JerboaRowPattern curleftPattern;
    public ExtrudeA3(JerboaEclatement modeler) throws JerboaException {
        super(modeler, "ExtrudeA3", "extrusion");
        // Left node n0 matches the whole <0,1> orbit of the hooked dart, which is every dart of
        // its face reached by alpha0 and alpha1.
        JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
        left.add(ln0);
        hooks.add(ln0);
        // The alpha3 loop: only a face free in alpha3 matches, so no neighbour is cut off.
        ln0.setAlpha(3, ln0);
        // Right node n0 reuses index 0 and the same orbit, so it stands for the kept face; n1 gets
        // one expression for each embedding it must fill.
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
        JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(0,1), 3,
            new ExtrudeA3ExprRn1color(), 
            new ExtrudeA3ExprRn1orient(), 
            new ExtrudeA3ExprRn1normal(), 
            new ExtrudeA3ExprRn1pe(), 
            new ExtrudeA3ExprRn1pn(), 
            new ExtrudeA3ExprRn1pt(), 
            new ExtrudeA3ExprRn1pm());
        right.add(rn0);
        right.add(rn1);
        // The alpha3 arc from n0 to n1 joins the new face to the old one, and the alpha2 loop
        // leaves n1 free in alpha2.
        rn0.setAlpha(3, rn1);
        rn1.setAlpha(2, rn1);
        // These calls come after every node and arc is added, so they work from the completed left
        // and right patterns.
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
     * Wraps the single dart as one hook column and hands it to the generic applyRule.
     */
    public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart elt) throws JerboaException {
        JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
        ____jme_hooks.addCol(elt);
        return applyRule(gmap, ____jme_hooks);
    }
    private class ExtrudeA3ExprRn1color implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // A new random color on each application, independent of the hooked face's color.
            return Color3.randomColor();
        }
        public String getName(){
            return "color";
        }
        public int getEmbedding(){
            // Names the embedding that the computed value fills, using the id the modeler gives
            // for color.
            return ((JerboaEclatement)modeler).getColor().getID();
        }
    }
    private class ExtrudeA3ExprRn1orient implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // Embedding 2 of the hooked dart is cast to boolean and negated, so a true value on n0
            // gives false on n1.
            return !((boolean)n0().ebd(2));
        }
        public String getName(){
            return "orient";
        }
        public int getEmbedding(){
            return ((JerboaEclatement)modeler).getOrient().getID();
        }
    }
    private class ExtrudeA3ExprRn1normal implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // scale(-1) is applied to the new Normal3 rather than to the object returned by
            // n0().ebd(3).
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
    private class ExtrudeA3ExprRn1pe implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // Returns null for this embedding on n1, as the pn, pt and pm expressions below also
            // do.
            return null;
        }
        public String getName(){
            return "pe";
        }
        public int getEmbedding(){
            return ((JerboaEclatement)modeler).getPe().getID();
        }
    }
    private class ExtrudeA3ExprRn1pn implements JerboaRuleExpression {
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
    private class ExtrudeA3ExprRn1pt implements JerboaRuleExpression {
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
    private class ExtrudeA3ExprRn1pm implements JerboaRuleExpression {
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
        // Returns the dart matched by the hook; throws NullPointerException if no compute has set
        // curleftPattern yet.
        return curleftPattern.getNode(0);
    }

}
