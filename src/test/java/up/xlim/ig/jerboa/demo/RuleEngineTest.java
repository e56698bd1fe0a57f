/*
 * Checks the rule engine on the unit cube loaded from CUBE_OBJ. Before each test, loadCube writes
 * that text into a fresh temporary directory, loads it into a new modeller and keeps its gmap and
 * the first dart the gmap iterates. links turns every dart's four alpha links into one string, so
 * comparing it before and after a rule shows whether any sewing or dart count changed. The four
 * cases cover a rule that only computes embeddings, a refused match, embeddings spread onto
 * created darts, and the links and positions a triangulation leaves.
 */
package up.xlim.ig.jerboa.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.rule.JerboaInputHooksAtomic;
import up.jerboa.exception.JerboaException;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.bridge.FILEFORMAT;
import up.xlim.ig.jerboa.demo.bridge.ViewerBridgeCLI;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.eclatement.Eclatement2;

/** The rewriting the explode command rests on, through the modeller's own rules on a loaded cube. */
class RuleEngineTest {

	/**
	 * Eight corners and six quads; each quad gives 8 darts, so a load yields the 6 × 8 = 48 darts
	 * the tests count on.
	 */
	static final String CUBE_OBJ = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\nv 1 0 1\nv 1 1 1\nv 0 1 1\n"
			+ "f 1 4 3 2\nf 5 6 7 8\nf 1 2 6 5\nf 2 3 7 6\nf 3 4 8 7\nf 4 1 5 8\n";

	JerboaEclatement modeler;
	JerboaGMap gmap;
	JerboaDart dart;

	/**
	 * Runs before each test, so every test gets its own directory and a cube no earlier rule has
	 * touched; dart is whatever dart the gmap iterator yields first.
	 */
	@BeforeEach
	void loadCube(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("cube.obj");
		Files.writeString(file, CUBE_OBJ);
		modeler = new JerboaEclatement();
		new ViewerBridgeCLI(modeler).loadFile(file.toFile(), FILEFORMAT.OBJ, new ConsoleJerboaSerializerMonitor());
		gmap = modeler.getGMap();
		dart = gmap.iterator().next();
	}

	/**
	 * Writes "id:a0,a1,a2,a3 " for each dart in iteration order; embeddings are left out, so two
	 * equal strings mean the same darts with the same sewing, whatever their positions or colours.
	 */
	static String links(JerboaGMap gmap) {
		StringBuilder sb = new StringBuilder();
		for (JerboaDart d : gmap)
			sb.append(d.getID()).append(':').append(d.alpha(0).getID()).append(',').append(d.alpha(1).getID())
					.append(',').append(d.alpha(2).getID()).append(',').append(d.alpha(3).getID()).append(' ');
		return sb.toString();
	}

	@Test
	void eclatement2ComputesEveryCornerFromThePointsBeforeTheRewrite() throws Exception {
		// The links stay equal after the rule, so it adds no dart and sews nothing, yet it writes
		// into ebd(4) of every dart the middle of that dart's edge, taken from the positions of d
		// and d.alpha(0).
		Eclatement2 rule = (Eclatement2) modeler.getRule("Eclatement2");
		String before = links(gmap);
		rule.applyRule(gmap, dart, 1, 1, 0, 0, 0, 0, 0);
		assertEquals(before, links(gmap));
		for (JerboaDart d : gmap) {
			Point3 expected = Point3.middle(d.<Point3>ebd(0), d.alpha(0).<Point3>ebd(0));
			assertEquals(expected.toString(), d.ebd(4).toString(), "pe of " + d);
		}
	}

	@Test
	void aRefusedMatchLeavesTheGMapAsItWas() throws Exception {
		String before = links(gmap);
		// ExtrudeA1 is refused on a dart of the closed cube; the refusal must leave the links, the
		// 48 darts and the hooked dart's empty ebd(4) as they were, and its message must name
		// alpha1.
		JerboaException e = assertThrows(JerboaException.class, () -> modeler.getRule("ExtrudeA1").applyRule(gmap, dart));
		assertEquals(before, links(gmap));
		assertEquals(48, gmap.size());
		assertNull(dart.ebd(4));
		assertTrue(e.getMessage().contains("alpha1"), e.getMessage());
	}

	@Test
	void createdDartsTakeTheirEmbeddingsBySpreading() throws Exception {
		Object color = dart.ebd(1);
		Point3 middle = Point3.middle(dart.<Point3>ebd(0), dart.alpha(0).<Point3>ebd(0));
		// SplitEdge takes the cube from 48 to 52 darts; the hooked dart's alpha0 is then a new
		// dart that gets the middle as its position, the very same colour object, and the opposite
		// orient flag.
		modeler.getRule("SplitEdge").applyRule(gmap, dart);
		assertEquals(52, gmap.size());
		JerboaDart mid = dart.alpha(0);
		assertEquals(middle.toString(), mid.ebd(0).toString());
		assertSame(color, mid.ebd(1));
		assertEquals(!dart.<Boolean>ebd(2), mid.<Boolean>ebd(2));
		// Each face touching the split edge, the one of dart and the one across alpha2, goes from
		// 8 darts to 10.
		assertEquals(10, gmap.orbit(dart, JerboaOrbit.orbit(0, 1)).size());
		assertEquals(10, gmap.orbit(dart.alpha(2), JerboaOrbit.orbit(0, 1)).size());
	}

	@Test
	void droppedPositionsAndKeptOuterLinksInATriangulation() throws Exception {
		// The quad's darts are copied before the rule so they can be followed afterwards; the 8
		// darts become four triangles of 6, so 16 new darts make 64 in all, while every old dart
		// stays sewn by alpha2 to its neighbour face, which keeps its 8 darts.
		List<JerboaDart> face = new ArrayList<>(gmap.orbit(dart, JerboaOrbit.orbit(0, 1)));
		modeler.getRule("TriangulationFace").applyRule(gmap, JerboaInputHooksAtomic.wrap(dart));
		assertEquals(64, gmap.size());
		for (JerboaDart d : face) {
			assertEquals(6, gmap.orbit(d, JerboaOrbit.orbit(0, 1)).size());
			assertNotSame(d, d.alpha(2));
			assertEquals(8, gmap.orbit(d.alpha(2), JerboaOrbit.orbit(0, 1)).size());
		}
		// From an old dart, alpha1 then alpha0 reaches the new centre vertex, the mean of (0,0,0),
		// (1,0,0), (1,1,0) and (0,1,0).
		assertEquals("0.5 0.5 0.0", dart.alpha(1).alpha(0).ebd(0).toString());
	}
}
