/*
 * Checks that ViewerBridgeCLI with FILEFORMAT.AUTO picks the reader from the file's extension. The
 * same cube in OFF and OBJ must load as one 48-dart volume with every face sewn to its neighbours.
 * The OBJ's material, texture and normal lines must land in embeddings. An unknown extension must
 * be refused with an exception.
 */
package up.xlim.ig.jerboa.demo.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.exception.JerboaException;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

class ViewerBridgeCLITest {

	/**
	 * Header of 8 vertices, 6 faces and 12 edges; face lines give the corner count followed by
	 * 0-based indices.
	 */
	static final String CUBE_OFF = "OFF\n8 6 12\n0 0 0\n1 0 0\n1 1 0\n0 1 0\n0 0 1\n1 0 1\n1 1 1\n0 1 1\n"
			+ "4 0 3 2 1\n4 4 5 6 7\n4 0 1 5 4\n4 1 2 6 5\n4 2 3 7 6\n4 3 0 4 7\n";
	/**
	 * Covers mtllib, usemtl, the v/vt/vn and v//vn forms, plain faces and negative indices: with 8
	 * vertices read, -7 -6 -2 -3 stands for 2 3 7 6.
	 */
	static final String CUBE_OBJ = "mtllib cube.mtl\nusemtl red\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\nv 1 0 1\nv 1 1 1\nv 0 1 1\n"
			+ "vt 0 0\nvn 0 0 1\nf 1/1/1 4/1/1 3/1/1 2/1/1\nf 5//1 6//1 7//1 8//1\nf 1 2 6 5\nf -7 -6 -2 -3\nf 3 4 8 7\nf 4 1 5 8\n";

	/**
	 * The file is written under the given name, so its extension alone decides how AUTO reads it.
	 */
	static JerboaEclatement load(Path dir, String name, String text) throws Exception {
		Path file = dir.resolve(name);
		Files.writeString(file, text);
		JerboaEclatement modeler = new JerboaEclatement();
		new ViewerBridgeCLI(modeler).loadFile(file.toFile(), FILEFORMAT.AUTO, new ConsoleJerboaSerializerMonitor());
		return modeler;
	}

	@ParameterizedTest
	@ValueSource(strings = { "cube.obj", "cube.off" })
	void loadsAClosedCubeAsOneSewnVolume(String name, @TempDir Path dir) throws Exception {
		JerboaEclatement modeler = load(dir, name, name.endsWith("obj") ? CUBE_OBJ : CUBE_OFF);
		JerboaGMap gmap = modeler.getGMap();
		// 48 darts, all reached from one dart by <0,1,2>: the six faces are sewn into a single
		// volume.
		assertEquals(48, gmap.size());
		JerboaDart first = gmap.iterator().next();
		assertEquals(48, gmap.orbit(first, JerboaOrbit.orbit(0, 1, 2)).size());
		// For every dart, alpha0 to alpha2 are never free, alpha3 is free, and the alpha2
		// neighbour has the same position and the opposite orient flag.
		for (JerboaDart d : gmap) {
			for (int i = 0; i < 3; i++)
				assertNotSame(d, d.alpha(i));
			assertSame(d, d.alpha(3));
			assertEquals(d.<Point3>ebd(0).toString(), d.alpha(2).<Point3>ebd(0).toString());
			assertEquals(!d.<Boolean>ebd(2), d.alpha(2).<Boolean>ebd(2));
		}
	}

	@Test
	void readsObjMaterialsTexturesAndNormals(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = load(dir, "cube.obj", CUBE_OBJ);
		assertEquals(java.util.List.of("cube.mtl"), modeler.getMTLLibs());
		JerboaDart first = modeler.getGMap().iterator().next();
		// On the first dart, ebd(7) holds the usemtl name, ebd(5) the vn normal, and ebd(6) the vt
		// coordinate with a third value of 0.
		assertEquals("red", first.ebd(7));
		assertEquals("0.0 0.0 1.0", first.ebd(5).toString());
		assertEquals("0.0 0.0 0.0", first.ebd(6).toString());
	}

	@Test
	void refusesAnUnknownFormat(@TempDir Path dir) throws Exception {
		// OBJ text under a .txt name, so only the unknown extension causes the refusal.
		Path file = dir.resolve("cube.txt");
		Files.writeString(file, CUBE_OBJ);
		assertThrows(JerboaException.class, () -> new ViewerBridgeCLI(new JerboaEclatement()).loadFile(file.toFile(), FILEFORMAT.AUTO, new ConsoleJerboaSerializerMonitor()));
	}
}
