/*
 * Reverses the normal over the whole connected part of a 3-dimensional map that holds the given
 * dart. The left node matches the orbit through all four alpha links, and the right node keeps
 * those same darts, changing only the normal embedding. The one expression computes that new
 * normal from the dart that was passed in.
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

public class FlipNormalConnex extends JerboaRuleGenerated {
    private transient JerboaRowPattern curleftPattern;

    public FlipNormalConnex(JerboaEclatement modeler) throws JerboaException {
        super(modeler, "FlipNormalConnex", "normal");

        // Orbit over alpha0 to alpha3 covers the dart's whole connected component.
        JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
        this.left.add(ln0);
        this.hooks.add(ln0);

        // Same orbit on the right, so the rule changes no links, only the normal.
        JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3,
                new FlipNormalConnexExprRn0normal());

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
     * Puts the dart into a single hook column before delegating.
     */
    public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
        JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
        ____jme_hooks.addCol(n0);
        return applyRule(gmap, ____jme_hooks);
    }

    private class FlipNormalConnexExprRn0normal implements JerboaRuleExpression {
        public Object compute(JerboaGMap gmap,JerboaRuleOperation rule,JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
            curleftPattern = leftPattern;
            // Builds a new Normal3 from n0's normal in slot 3 and scales that new instance by
            // -1.0, not the object stored on n0.
            Normal3 nn = new Normal3(((Normal3)(curleftPattern.getNode(0).ebd(3))));
            nn.scale(-1.0);
            return nn;
        }
        public String getName() { return "normal"; }
        public int getEmbedding() { return ((JerboaEclatement)modeler).getNormal().getID(); }
    }

    /**
     * Valid only after compute has stored the matched row.
     */
    private JerboaDart n0() {return curleftPattern.getNode(0);}
}
