/*
 * Lets the user pick a new color for the hooked dart and hands the change to the rule registered
 * as "SetColorConnex". The current Color3 stored at embedding index 1 of the selected dart seeds
 * the prompt. The color is passed with setSelect, and then that rule is applied to the same dart.
 * This script builds no right-hand nodes of its own.
 */
package up.xlim.ig.jerboa.demo.color;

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
import up.xlim.ig.jerboa.demo.ebds.Color3;

public class ChangeColorConnex extends JerboaRuleScript {
	
	private transient JerboaRowPattern curleftPattern;
	
	public ChangeColorConnex(JerboaEclatement modeler) throws JerboaException {
		super(modeler,"ChangeColorConnex", "color");
		
		// A single left node with an empty orbit matches one dart and is also the only hook, so
		// exactly one selected dart is expected.
		JerboaRuleNode n0 = new JerboaRuleNode(
			"n0",
			0,
			JerboaOrbit.orbit(),
			3);
		left.add(n0);
		hooks.add(n0);
	}

	@Override
	public int reverseAssoc(int i) {
		// No right-side nodes are ever added, so every index maps to -1.
		switch(i) {

		}
		return -1;
	}


	@Override
	public int attachedNode(int i) {
		switch(i) {

		}
		return -1;
	}

	@Override
	public JerboaRuleResult applyRule(JerboaGMap map, JerboaDart sel)
			throws JerboaException {
		JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
		hooks.addCol(sel);
		return applyRule(map, hooks);
	}

	
	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks leftfilter)
			throws JerboaException {
		// The dart's existing color is the starting point of the prompt.
		Color3 newColor = Color3.askColor((Color3)leftfilter.dart(0, 0).ebd(1));
		// The rule must be registered under this exact name, and setSelect has to run before
		// applyRule because that is how the chosen color reaches it.
		SetColorConnex r = (SetColorConnex) modeler.getRule("SetColorConnex");
		r.setSelect(newColor);

		// A fresh hook set passes the same dart on to the delegated rule.
		JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
		hooks.addCol(leftfilter.dart(0, 0));
		
		return r.applyRule(gmap, hooks);
	}




	private JerboaDart n0() {
		return curleftPattern.getNode(0);
	}
}
