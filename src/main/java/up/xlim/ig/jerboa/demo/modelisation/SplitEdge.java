/*
 * Defines a rewriting rule that splits edges: given one dart, it matches that dart's orbit through
 * alpha0, alpha2 and alpha3 and inserts a new dart between each matched dart and its former alpha0
 * neighbour. The constructor builds the left pattern, the right pattern and the arc joining them.
 * The inner expression classes compute the embeddings of the inserted darts when the rule runs.
 */
package up.xlim.ig.jerboa.demo.modelisation;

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

public class SplitEdge extends JerboaRuleGenerated {
    /**
     * Matched left row, written by each expression's compute before it reads any dart. It is null
     * until the first compute call on this instance, so n0() must not be used before that.
     */
    private transient JerboaRowPattern curleftPattern;

    public SplitEdge(JerboaEclatement modeler) throws JerboaException {
        super(modeler, "SplitEdge", "modelisation");

        // Single left node and only hook: it matches the orbit of the given dart through alpha0,
        // alpha2 and alpha3.
        JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,2,3), 3);
        this.left.add(ln0);
        this.hooks.add(ln0);

        // Kept node: the -1 in the first slot drops the alpha0 links among the matched darts,
        // while their alpha2 and alpha3 links stay.
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(-1,2,3), 3);

        // New node with one dart per matched dart; its darts are joined by alpha1 wherever the
        // originals were joined by alpha0.
        JerboaRuleNode rn1 = new JerboaRuleNode("n1", 1, JerboaOrbit.orbit(1,2,3), 3,
                new SplitEdgeExprRn1point(),
                new SplitEdgeExprRn1orient(),
                new SplitEdgeExprRn1pe(),
                new SplitEdgeExprRn1pn(),
                new SplitEdgeExprRn1pt(),
                new SplitEdgeExprRn1pm());

        this.right.add(rn0);
        this.right.add(rn1);

        // Each original's freed alpha0 now points at its own new dart, so each old edge becomes
        // two edges meeting at the new darts.
        rn0.setAlpha(0, rn1);


        // Called last, after every node and the arc are in place.
        this.computeEfficientTopoStructure();
        this.computeSpreadOperation();
    }

    @Override
    public int reverseAssoc(int i) {
        // Right node 1 maps to -1 because its darts are created by the rule rather than matched;
        // any other index also gives -1.
        switch(i) {
            case 0: return 0;
            case 1: return -1;
        }
        return -1;
    }

    @Override
    public int attachedNode(int i) {
        // Both right nodes hang off left node 0, since the new darts are made from the orbit it
        // matched.
        switch(i) {
            case 0: return 0;
            case 1: return 0;
        }
        return -1;
    }

    /**
     * Wraps the single dart as the one hook column and runs the generic rule application.
     */
    public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
        JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
        ____jme_hooks.addCol(n0);
        return applyRule(gmap, ____jme_hooks);
    }

    private class SplitEdgeExprRn1point implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap,JerboaRuleOperation rule,JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // Passes n0's point (slot 0) and the point of its alpha0 neighbour, read before the
            // rewrite, to Point3.middle.
            return Point3.middle(((Point3)(curleftPattern.getNode(0).ebd(0))), ((Point3)(curleftPattern.getNode(0).alpha(0).ebd(0))));
        }
        public String getName() { return "point"; }
        public int getEmbedding() { return ((JerboaEclatement)modeler).getPoint().getID(); }
    }
    private class SplitEdgeExprRn1orient implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap,JerboaRuleOperation rule,JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // Negates n0's Boolean in slot 2, so the new darts get the opposite value; a null
            // there throws on unboxing.
            return !((Boolean)(curleftPattern.getNode(0).ebd(2)));
        }
        public String getName() { return "orient"; }
        public int getEmbedding() { return ((JerboaEclatement)modeler).getOrient().getID(); }
    }

    private class SplitEdgeExprRn1pe implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap,JerboaRuleOperation rule,JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // Returns null for n1's pe value; pn, pt and pm below do the same.
            return null;
        }
        public String getName() { return "pe"; }
        public int getEmbedding() { return ((JerboaEclatement)modeler).getPe().getID(); }
    }

    private class SplitEdgeExprRn1pn implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap,JerboaRuleOperation rule,JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return null;
        }
        public String getName() { return "pn"; }
        public int getEmbedding() { return ((JerboaEclatement)modeler).getPn().getID(); }
    }

    private class SplitEdgeExprRn1pt implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap,JerboaRuleOperation rule,JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return null;
        }
        public String getName() { return "pt"; }
        public int getEmbedding() { return ((JerboaEclatement)modeler).getPt().getID(); }
    }

    private class SplitEdgeExprRn1pm implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap,JerboaRuleOperation rule,JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            return null;
        }
        public String getName() { return "pm"; }
        public int getEmbedding() { return ((JerboaEclatement)modeler).getPm().getID(); }
    }

    private JerboaDart n0() {return curleftPattern.getNode(0);}
}
