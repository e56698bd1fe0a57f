/*
 * Interactive script that asks once for the seven barycenter weights and then applies the
 * modeler's Eclatement rule separately to each hooked dart. For each dart it copies the weights
 * onto that shared rule instance and runs it with a hook set holding only that dart.
 */
package up.xlim.ig.jerboa.demo.eclatement;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class EclatementUI extends JerboaRuleScript {

	/**
	 * Declared here but not read by the script's own methods.
	 */
	private transient JerboaRowPattern	curleftPattern;

	public EclatementUI(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "EclatementUI", "eclatement");

	}

	/**
	 * The script has no pattern nodes, so every index maps to -1.
	 */
	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	/**
	 * Passes an empty hook set to the inherited applyRule.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap) throws JerboaException {

		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();

		return this.applyRule(gmap, inputHooks);
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		// Asked once before the loop, so every hooked dart is processed with the same weights.
		double coefCur = Point3.askDouble("Coefficient de prise en compte du point courant: ", 1);
		double coefA0 = Point3.askDouble("Coefficient voisin a0: ", 0.03);
		double coefA1 = Point3.askDouble("Coefficient voisin a1: ", 0.02);
		double coefA2 = Point3.askDouble("Coefficient voisin a2: ", 0.01);
		double coefA3 = Point3.askDouble("Coefficient voisin a3: ", 0.03);
		double coefFace = Point3.askDouble("Coefficient voisin face: ", 0.03);
		double coefVol = Point3.askDouble("Coefficient voisin volume: ", 0.03);
		// Each dart gets its own one-column hook set; two hooked darts in the same <0,1,2,3> orbit
		// make that orbit be processed once per dart.
		for(JerboaDart dart: hooks) {
			JerboaInputHooksGeneric input = new JerboaInputHooksGeneric();
			input.addCol(dart);
			((Eclatement)this.modeler.getRule("Eclatement")).setCoefCur(coefCur);
			((Eclatement)this.modeler.getRule("Eclatement")).setCoefA0(coefA0);
			((Eclatement)this.modeler.getRule("Eclatement")).setCoefA1(coefA1);
			((Eclatement)this.modeler.getRule("Eclatement")).setCoefA2(coefA2);
			((Eclatement)this.modeler.getRule("Eclatement")).setCoefA3(coefA3);
			((Eclatement)this.modeler.getRule("Eclatement")).setCoefFace(coefFace);
			((Eclatement)this.modeler.getRule("Eclatement")).setCoefVol(coefVol);
			((Eclatement)this.modeler.getRule("Eclatement")).applyRule(gmap, input);
		}
		// Changes come from the Eclatement applications; no combined result is returned.
		return null;
	}

}
