/*
 * Runs as a script rule hooked on a single dart: it repeatedly tries the InsertVertexSafe rule,
 * starting at that dart and stepping by α0 then α1. It stops at the first non-null result or when
 * the walk returns to the starting dart. The vertex location comes from setLoc or from an
 * interactive prompt.
 */
package up.xlim.ig.jerboa.demo.modelisation;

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

/** 
 * Class of the rule InsertVertexRec.
 *                            
 */
public class InsertVertexRec extends JerboaRuleScript  {

	/**
	 * Starts out null. Once set, it persists across later apply calls until setLoc changes it.
	 */
	protected up.xlim.ig.jerboa.demo.ebds.Point3 loc;
	public InsertVertexRec(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "InsertVertexRec", "modelisation");
		
		
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);

		left.add(ln0);

		hooks.add(ln0);



		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);

		right.add(rn0);

	}
	
	public int reverseAssoc(int i) {
		switch(i) {
			case 0: return 0;
			default: return -1;
		}
	}
	
	public int attachedNode(int i) {
		switch(i) {
			case 0: return 0;
			default: return -1;
		}
	}

		/**
		 * The location is stored before applyRule, so apply reads it instead of prompting.
		 */
		public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, Point3 loc) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		setLoc(loc);
		return applyRule(gmap, ____jme_hooks);
	}

	private transient JerboaRowPattern curleftPattern;
	private JerboaDart n0() { return this.curleftPattern.getNode(0);  }


	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		JerboaDart dart = hooks.dart(0, 0);
		JerboaDart cur = dart;
		JerboaRuleResult res = null;
		// Without a location set (as from the launcher), it is asked once, the hooked edge's middle by default.
		Point3 loc = getLoc() != null ? getLoc() : Point3.askPoint("Vertex position: ", Point3.middle(dart.<Point3>ebd(0), dart.alpha(0).<Point3>ebd(0)));
		// The do-while always tries the hooked dart first. Each failed try moves on by α0 then α1
		// to the next dart in the walk.
		do {			
				((InsertVertexSafe)modeler.getRule("InsertVertexSafe")).setLoc(loc);

				JerboaInputHooksGeneric _v_hook0 = new JerboaInputHooksGeneric();
				_v_hook0.addCol(cur);
				res = ((InsertVertexSafe)modeler.getRule("InsertVertexSafe")).applyRule(gmap, _v_hook0);
			cur = cur.alpha(0).alpha(1);
		} while(cur != dart && res == null);

		// A null result means InsertVertexSafe returned null at every dart tried.
		return res;
	}

	public Point3 getLoc() { return loc; }

	public void setLoc(Point3 _loc) { this.loc = _loc; }

}
