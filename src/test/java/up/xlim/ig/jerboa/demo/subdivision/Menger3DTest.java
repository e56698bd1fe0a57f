/*
 * Loads a unit cube and a tetrahedron from one OBJ text and applies the Menger3D rule hooked at a
 * chosen dart. After one step on the cube, each resulting volume must be an axis-aligned cube of
 * side 1/3 whose grid cell is not a removed one, and neighbouring cells must be sewn by alpha3
 * with shared points and opposite orientation flags. Hooking the tetrahedron, or repeating the
 * step on an already subdivided cube, must throw and leave the map at its size.
 */
package up.xlim.ig.jerboa.demo.subdivision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleBinaryOperator;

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

/** The Menger step on a loaded unit cube (the first 48 darts), beside a tetrahedron (the next 24). */
class Menger3DTest {

	/**
	 * Cube faces use vertices 1 to 8; tetrahedron faces use 9 to 12, placed at x = 5 to 6, apart
	 * from the cube.
	 */
	static final String CUBE_AND_TETRA = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\nv 1 0 1\nv 1 1 1\nv 0 1 1\n"
			+ "f 1 4 3 2\nf 5 6 7 8\nf 1 2 6 5\nf 2 3 7 6\nf 3 4 8 7\nf 4 1 5 8\n"
			+ "v 5 0 0\nv 6 0 0\nv 5 1 0\nv 5 0 1\nf 9 11 10\nf 9 10 12\nf 10 11 12\nf 11 9 12\n";

	JerboaEclatement modeler;
	JerboaGMap gmap;

	void load(Path dir) throws Exception {
		Path file = dir.resolve("in.obj");
		Files.writeString(file, CUBE_AND_TETRA);
		modeler = new JerboaEclatement();
		new ViewerBridgeCLI(modeler).loadFile(file.toFile(), FILEFORMAT.AUTO, new ConsoleJerboaSerializerMonitor());
		gmap = modeler.getGMap();
	}

	void menger(int dartId) throws Exception {
		modeler.getRule("Menger3D").applyRule(gmap, JerboaInputHooksAtomic.wrap(gmap.getNode(dartId)));
	}

	/**
	 * Folds the points coordinate by coordinate with op: Math::min gives the lowest corner and
	 * Math::max the highest; get() throws on an empty list.
	 */
	static Point3 bound(List<Point3> ps, DoubleBinaryOperator op) {
		return ps.stream().reduce((a, b) -> new Point3(op.applyAsDouble(a.getX(), b.getX()), op.applyAsDouble(a.getY(), b.getY()), op.applyAsDouble(a.getZ(), b.getZ()))).get();
	}

	@Test
	void twentyCubesOfAThirdSewnWhereTheyTouch(@TempDir Path dir) throws Exception {
		load(dir);
		menger(0);
		// 20 hexahedra × 48 darts = 960, plus the tetrahedron's untouched 24.
		assertEquals(960 + 24, gmap.size());
		List<String> cells = new ArrayList<>();
		for (JerboaDart v : gmap.collect(gmap.getNode(0), JerboaOrbit.orbit(0, 1, 2, 3), JerboaOrbit.orbit(0, 1, 2))) {
			// One dart per vertex orbit of the volume gives its corner points, eight for a
			// hexahedron.
			List<Point3> corners = gmap.collect(v, JerboaOrbit.orbit(0, 1, 2), JerboaOrbit.orbit(1, 2)).stream().map(d -> d.<Point3>ebd(0)).toList();
			assertEquals(8, corners.size());
			Point3 low = bound(corners, Math::min), side = new Point3(low, bound(corners, Math::max));
			// The cell's extent from its lowest to its highest corner must be 1/3 on each axis.
			assertEquals(0, new Point3(side, new Point3(1, 1, 1).scale(1.0 / 3)).norm(), 1e-12);
			// Labels the cell by its lowest corner in thirds: low corner (1/3, 0, 2/3) gives
			// "102".
			cells.add(Math.round(3 * low.getX()) + "" + Math.round(3 * low.getY()) + Math.round(3 * low.getZ()));
		}
		assertEquals(20, cells.size());
		// Of the 27 cells, those with two or more middle indices (the six face centres and the
		// cube centre) are gone, leaving 20.
		for (String c : cells)
			assertTrue(c.chars().filter(ch -> ch == '1').count() <= 1, c);
		int sewn = 0;
		for (JerboaDart d : gmap)
			if (d.alpha(3) != d) {
				sewn++;
				assertEquals(d.<Point3>ebd(0).toString(), d.alpha(3).<Point3>ebd(0).toString());
				assertNotEquals(d.<Boolean>ebd(2), d.alpha(3).<Boolean>ebd(2));
			}
		// The 12 edge cells each touch 2 corner cells, 24 shared faces; each has 8 darts on both
		// sides, 24 × 8 × 2 = 384.
		assertEquals(24 * 8 * 2, sewn);
	}

	@Test
	void whatIsNotAFreeHexahedronIsRefused(@TempDir Path dir) throws Exception {
		load(dir);
		// Dart 48 belongs to the tetrahedron.
		JerboaException e = assertThrows(JerboaException.class, () -> menger(48));
		assertTrue(e.getMessage().contains("not a hexahedron"), e.getMessage());
		menger(0);
		// Dart 0 now lies in a small cube sewn to its neighbours, so a second step there must
		// throw too.
		assertThrows(JerboaException.class, () -> menger(0));
		assertEquals(960 + 24, gmap.size());
	}
}
