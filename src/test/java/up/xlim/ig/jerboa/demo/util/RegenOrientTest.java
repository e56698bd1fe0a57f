/*
 * Checks that RegenOrient rebuilds the orientation flags (embedding 2) so every linked pair of
 * darts carries opposite values while the hook keeps its own. A surface that cannot be oriented
 * must make the rule throw and leave every flag as loaded.
 */
package up.xlim.ig.jerboa.demo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.LoadedShapes;

class RegenOrientTest {

	@Test
	void everyLinkJoinsOppositeFlagsAndTheHookKeepsItsOwn(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = LoadedShapes.sewnCubes(dir);
		JerboaGMap gmap = modeler.getGMap();
		for (JerboaDart d : gmap)
			d.setEmbedding(2, d.getID() % 3 == 0);
		// Dart 6 starts true (6 % 3 == 0) and must still be true afterwards.
		modeler.getRule("RegenOrient").applyRule(gmap, gmap.getNode(6));
		assertTrue(gmap.getNode(6).<Boolean>ebd(2));
		for (JerboaDart d : gmap)
			for (int i = 0; i <= 3; i++)
				if (d.alpha(i) != d)
					assertNotEquals(d.<Boolean>ebd(2), d.alpha(i).<Boolean>ebd(2), d + " alpha" + i);
	}

	@Test
	void aMoebiusStripIsRefusedUnchanged(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = LoadedShapes.load(dir,
				"v 0 0 0\nv 1 0 0\nv 2 0 0\nv 0 1 0\nv 1 1 0\nv 2 1 0\nf 1 2 5 4\nf 2 3 6 5\nf 3 4 1 6\n");
		JerboaGMap gmap = modeler.getGMap();
		// Flags are recorded in iteration order and later read back by dart id.
		List<Object> before = new ArrayList<>();
		for (JerboaDart d : gmap)
			before.add(d.ebd(2));
		assertThrows(JerboaException.class, () -> modeler.getRule("RegenOrient").applyRule(gmap, gmap.getNode(0)));
		for (JerboaDart d : gmap)
			assertEquals(before.get(d.getID()), d.<Boolean>ebd(2));
	}
}
