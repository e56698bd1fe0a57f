/*
 * Checks that NewellNormalAll, run with no hooks, gives every dart of a two-cube map the same
 * normal (embedding 3) as NewellNormalConnex applied to each cube in turn on an identically loaded
 * copy, matched by dart id. It also checks that NewellNormalConnex hooked at a dart whose
 * orientation flag is true leaves the normals written at load time unchanged.
 */
package up.xlim.ig.jerboa.demo.normal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.LoadedShapes;

class NewellNormalAllTest {

	@Test
	void givesEveryComponentTheNormalsOfNewellNormalConnex(@TempDir Path dir) throws Exception {
		JerboaEclatement ref = LoadedShapes.load(dir, LoadedShapes.TWO_CUBES_OBJ);
		// The reference run takes darts 0 and 48 as hooks into the two cubes.
		ref.getRule("NewellNormalConnex").applyRule(ref.getGMap(), ref.getGMap().getNode(0));
		ref.getRule("NewellNormalConnex").applyRule(ref.getGMap(), ref.getGMap().getNode(48));

		JerboaEclatement modeler = LoadedShapes.load(dir, LoadedShapes.TWO_CUBES_OBJ);
		JerboaGMap gmap = modeler.getGMap();
		// Clearing every normal first means any value found afterwards was written by
		// NewellNormalAll.
		for (JerboaDart d : gmap)
			d.setEmbedding(3, null);
		modeler.getRule("NewellNormalAll").applyRule(gmap, new JerboaInputHooksGeneric());
		for (JerboaDart d : gmap)
			assertEquals(ref.getGMap().getNode(d.getID()).ebd(3).toString(), d.ebd(3).toString(), "" + d);
	}

	@Test
	void newellNormalConnexHookedAtAnOrientTrueDartKeepsTheOutwardNormals(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = LoadedShapes.load(dir, LoadedShapes.CUBE_OBJ);
		JerboaGMap gmap = modeler.getGMap();
		String[] loaded = new String[gmap.size()];
		JerboaDart hook = null;
		for (JerboaDart d : gmap) {
			// Stores each loaded normal by dart id and keeps the first dart whose orientation flag
			// is TRUE as the hook.
			loaded[d.getID()] = d.ebd(3).toString();
			if (hook == null && Boolean.TRUE.equals(d.ebd(2)))
				hook = d;
		}
		modeler.getRule("NewellNormalConnex").applyRule(gmap, hook);
		for (JerboaDart d : gmap)
			assertEquals(loaded[d.getID()], d.ebd(3).toString(), "" + d);
	}
}
