/*
 * Applies three deletion rules in turn on the sewn-cubes fixture: IsoAndDeleteVolume hooked at
 * dart 48, IsoAndDeleteFace at dart 0, then DeleteConnex at dart 8. Each step checks the map's
 * size and which links are left free, ending with an empty map.
 */
package up.xlim.ig.jerboa.demo.suppression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.LoadedShapes;

class SuppressionTest {

	@Test
	void deletesAVolumeThenAFaceThenTheComponent(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = LoadedShapes.sewnCubes(dir);
		JerboaGMap gmap = modeler.getGMap();
		modeler.getRule("IsoAndDeleteVolume").applyRule(gmap, gmap.getNode(48));
		// 48 darts remain, and every alpha3 is free because the other volume is gone.
		assertEquals(48, gmap.size());
		for (JerboaDart d : gmap)
			assertSame(d, d.alpha(3));

		modeler.getRule("IsoAndDeleteFace").applyRule(gmap, gmap.getNode(0));
		// 48 minus one quad face's 8 darts leaves 40; the 4 edges round the hole have 2 darts each
		// free in alpha2.
		assertEquals(40, gmap.size());
		int free = 0;
		for (JerboaDart d : gmap)
			free += d.alpha(2) == d ? 1 : 0;
		assertEquals(8, free, "only the four edges round the hole are left unsewn");

		modeler.getRule("DeleteConnex").applyRule(gmap, gmap.getNode(8));
		assertEquals(0, gmap.size());
	}
}
