/*
 * Recomputes the normal of the face holding the given dart with Normal3.computeNewellMethod. Both
 * nodes use the alpha0/alpha1 orbit, so no link changes and only the normal is rewritten. The
 * expression stores the matched row before n0() reads the dart from it.
 */
package up.xlim.ig.jerboa.demo.normal;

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
import up.xlim.ig.jerboa.demo.ebds.Normal3;

public class NewellNormalFace extends JerboaRuleGenerated {
    private transient JerboaRowPattern curleftPattern;

    public NewellNormalFace(JerboaEclatement modeler) throws JerboaException {
        super(modeler, "NewellNormalFace", "normal");

        // Alpha0/alpha1 orbit: the face around the hook.
        JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3);
        this.left.add(ln0);
        this.hooks.add(ln0);

        // Same orbit on the right, so the rule only rewrites the normal embedding.
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1), 3,
                new NewellNormalFaceExprRn0normal());

        this.right.add(rn0);


        this.computeEfficientTopoStructure();
        this.computeSpreadOperation();
    }

    @Override
    public int reverseAssoc(int i) {
        switch(i) {
            case 0: return 0;
        }
        return -1;
    }

    @Override
    public int attachedNode(int i) {
        switch(i) {
            case 0: return 0;
        }
        return -1;
    }

    /**
     * Single-dart entry point that builds the hook column and delegates.
     */
    public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
        JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
        ____jme_hooks.addCol(n0);
        return applyRule(gmap, ____jme_hooks);
    }

    private class NewellNormalFaceExprRn0normal implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap,JerboaRuleOperation rule,JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            // Set before the call below, since n0() depends on it.
            curleftPattern = leftPattern;
            // Result of Normal3.computeNewellMethod on the hooked dart becomes the new normal.
            return Normal3.computeNewellMethod(n0());
        }
        public String getName() { return "normal"; }
        public int getEmbedding() { return ((JerboaEclatement)modeler).getNormal().getID(); }
    }

    /**
     * Valid only once compute has stored the matched row.
     */
    private JerboaDart n0() {return curleftPattern.getNode(0);}
}
