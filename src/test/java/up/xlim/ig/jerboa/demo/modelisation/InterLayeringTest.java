/*
 * Loads a cube or a tetrahedron from OBJ text into a fresh modeler and applies a layering rule
 * hooked at the map's first dart. The cube test tells the resulting volumes apart by the distinct
 * heights of their points and counts the darts sewn between them by alpha3. The tetrahedron test
 * expects the rule to throw and the map to keep its size.
 */
package up.xlim.ig.jerboa.demo.modelisation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.rule.JerboaInputHooksAtomic;
import up.jerboa.exception.JerboaException;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.bridge.FILEFORMAT;
import up.xlim.ig.jerboa.demo.bridge.ViewerBridgeCLI;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/** Layering of a loaded cube from its bottom face (z = 0). */
class InterLayeringTest {

	static final String CUBE = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\nv 1 0 1\nv 1 1 1\nv 0 1 1\n"
			+ "f 1 4 3 2\nf 5 6 7 8\nf 1 2 6 5\nf 2 3 7 6\nf 3 4 8 7\nf 4 1 5 8\n";
	/**
	 * Four corners and four triangular faces, so no side of the volume is a quad.
	 */
	static final String TETRA = "v 0 0 0\nv 1 0 0\nv 0 1 0\nv 0 0 1\nf 1 3 2\nf 1 2 4\nf 2 3 4\nf 3 1 4\n";

	/**
	 * Writes the OBJ text to in.obj in the given directory and loads it with format detection into
	 * a new modeler.
	 */
	static JerboaEclatement load(Path dir, String obj) throws Exception {
		Path file = dir.resolve("in.obj");
		Files.writeString(file, obj);
		JerboaEclatement modeler = new JerboaEclatement();
		new ViewerBridgeCLI(modeler).loadFile(file.toFile(), FILEFORMAT.AUTO, new ConsoleJerboaSerializerMonitor());
		return modeler;
	}

	/** The z values of the points of d's volume. */
	static List<Double> heights(JerboaGMap gmap, JerboaDart d) {
		// Collects the point of each vertex orbit in the volume, then keeps each distinct z once
		// in ascending order: a layer from z = 0 to 1/3 gives [0.0, 0.333…].
		return gmap.<Point3>collect(d, JerboaOrbit.orbit(0, 1, 2), 0).stream().map(Point3::getZ).distinct().sorted().toList();
	}

	@Test
	void doubleInterLayeringMakesThreeLayersOfEqualHeightSewnByAlpha3(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = load(dir, CUBE);
		JerboaGMap gmap = modeler.getGMap();
		JerboaDart dart = gmap.iterator().next();
		modeler.getRule("DoubleInterLayering").applyRule(gmap, JerboaInputHooksAtomic.wrap(dart));
		// Three hexahedral layers of 48 darts each give 144 darts.
		assertEquals(144, gmap.size());
		assertEquals(List.of(0.0, 1.0 / 3), heights(gmap, dart));
		// One dart per volume of the component, each mapped to its heights and sorted by its
		// lowest z.
		List<List<Double>> layers = gmap.collect(dart, JerboaOrbit.orbit(0, 1, 2, 3), JerboaOrbit.orbit(0, 1, 2)).stream()
				.map(d -> heights(gmap, d)).sorted((a, b) -> Double.compare(a.get(0), b.get(0))).toList();
		assertEquals(List.of(List.of(0.0, 1.0 / 3), List.of(1.0 / 3, 2.0 / 3), List.of(2.0 / 3, 1.0)), layers);
		// Two interfaces between layers, each a quad face of 8 darts on both sides: 2 × 2 × 8 = 32
		// darts linked by alpha3.
		assertEquals(32, gmap.orbit(dart, JerboaOrbit.orbit(0, 1, 2, 3)).stream().filter(d -> d.alpha(3) != d).count());
	}

	@Test
	void aVolumeWithoutQuadSidesIsRefused(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = load(dir, TETRA);
		JerboaGMap gmap = modeler.getGMap();
		JerboaException e = assertThrows(JerboaException.class,
				() -> modeler.getRule("InterLayering").applyRule(gmap, JerboaInputHooksAtomic.wrap(gmap.iterator().next())));
		assertTrue(e.getMessage().contains("quad sides"), e.getMessage());
		assertEquals(24, gmap.size());
	}
}
