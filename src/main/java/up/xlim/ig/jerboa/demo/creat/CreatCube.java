package up.xlim.ig.jerboa.demo.creat;

import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeFace;

/**
 * Creates the unit cube [0,1]^3 as one volume: CreatSquare, then ExtrudeFace of that square by
 * (0,0,1), along its normal. Six square faces sewn by alpha2, 48 darts.
 */
public class CreatCube extends JerboaRuleScript {

	public CreatCube(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "CreatCube", "creat");
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		// The no-hook applyRule is used, so each call adds a fresh square.
		JerboaRuleResult square = ((CreatSquare)modeler.getRule("CreatSquare")).applyRule(gmap);
		ExtrudeFace extrude = (ExtrudeFace)modeler.getRule("ExtrudeFace");
		// ExtrudeFace is a shared instance: its own vector is put back afterwards.
		Point3 vect = extrude.getVect();
		try {
			// A vector of length 1 along +z makes the height 1, so the cube is [0,1]^3.
			return extrude.applyRule(gmap, square.get(0).get(0), new Point3(0, 0, 1));
		} finally {
			// Runs also when the extrusion throws, so the shared vector is always restored.
			extrude.setVect(vect);
		}
	}
}
