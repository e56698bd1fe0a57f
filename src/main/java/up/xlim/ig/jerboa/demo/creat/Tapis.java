package up.xlim.ig.jerboa.demo.creat;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.sew.SewA2;
import up.xlim.ig.jerboa.demo.translation.TranslateConnex;

/**
 * First step of a Sierpinski carpet: the eight unit squares of the 3x3 grid [0,3]x[0,3] (z = 0)
 * without its centre, made by CreatSquare and TranslateConnex, and sewn by SewA2 where two of
 * them share an edge.
 */
public class Tapis extends JerboaRuleScript {

	public Tapis(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "Tapis", "creat");
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		CreatSquare square = (CreatSquare)modeler.getRule("CreatSquare");
		TranslateConnex translate = (TranslateConnex)modeler.getRule("TranslateConnex");
		SewA2 sew = (SewA2)modeler.getRule("SewA2");
		// sq[i][j][k]: dart of right node k of CreatSquare for the square at column i, row j
		JerboaDart[][][] sq = new JerboaDart[3][3][8];
		// TranslateConnex is a shared instance: its own vector is put back afterwards.
		Point3 vect = translate.getVect();
		try {
			for(int i = 0; i < 3; i++)
				for(int j = 0; j < 3; j++) {
					// The centre cell (1,1) stays empty and its sq entries stay null; the sewing
					// indices below never reach them.
					if(i == 1 && j == 1)
						continue;
					JerboaRuleResult res = square.applyRule(gmap);
					for(int k = 0; k < 8; k++)
						sq[i][j][k] = res.get(k).get(0);
					// Each square is built at the origin and moved by (i, j, 0), so the square at
					// column 2, row 1 covers [2,3]x[1,2].
					translate.applyRule(gmap, sq[i][j][0], new Point3(i, j, 0));
				}
		} finally {
			// Runs even when a rule throws midway, so the shared vector is always restored.
			translate.setVect(vect);
		}
		// right side x=1 (n5 at (1,0)) to the left side of the next square (n0 at (0,0)) on the
		// bottom and top rows; top side y=1 (n2 at (0,1)) to the bottom side of the square above
		// (n7 at (0,0)) on the left and right columns
		for(int i = 0; i < 2; i++)
			for(int j = 0; j < 3; j += 2) {
				sew.applyRule(gmap, sq[i][j][5], sq[i+1][j][0]);
				sew.applyRule(gmap, sq[j][i][2], sq[j][i+1][7]);
			}
		// The result is null: the darts made here are not handed back to the caller.
		return null;
	}
}
