/*
 * Asks for a translation vector and passes it, together with the hooked dart, to the
 * TranslateConnex rule. Only a one-node left pattern is declared, with no right nodes, so
 * reverseAssoc and attachedNode return -1 for every index. The vector is kept in veclast, which
 * starts at (1,0,0), so the next call can hand it back to the prompt.
 */
package up.xlim.ig.jerboa.demo.translation;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class TranslationConnexUI extends JerboaRuleScript {

	private transient JerboaRowPattern curleftPattern;

	protected Point3 veclast;

	public TranslationConnexUI(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "TranslationConnexUI", "translation");

		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(),3);
		left.add(ln0);
		hooks.add(ln0);

		veclast = new Point3(1,0,0);
	}

	@Override
	public int reverseAssoc(int i) {
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		return -1;
	}


	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Point3 veclast)
			throws JerboaException {
		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();
		inputHooks.addCol(n0);
		setVeclast(veclast);
		return applyRule(gmap, inputHooks);
	}


	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks)
			throws JerboaException {
	

		// The vector set by the three-argument applyRule, or the one left by the previous run, is
		// passed to askPoint. Its return value replaces veclast before TranslateConnex is
		// configured.
		veclast = Point3.askPoint("Translation vector: ", veclast);

		((TranslateConnex) modeler.getRule("TranslateConnex")).setVect(veclast);
		JerboaInputHooksGeneric connexHook = new JerboaInputHooksGeneric();
		connexHook.addCol(hooks.dart(0,0));
		// The result of TranslateConnex is returned as this script's result.
		return ((TranslateConnex) modeler.getRule("TranslateConnex")).applyRule(gmap, connexHook);
	
	}

	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}

	public Point3 getVeclast() {
		return veclast;
	}

	public void setVeclast(Point3 _veclast) {
		this.veclast = _veclast;
	}

}
