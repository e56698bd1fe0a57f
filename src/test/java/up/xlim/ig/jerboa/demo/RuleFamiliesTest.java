/*
 * Applies one rule of each family by name to a freshly loaded cube or square and checks the
 * outcome through counts: darts, face sizes from faces(), and distinct positions from points().
 * load writes shape.obj into the test's @TempDir and replaces modeler and gmap, so a test that
 * loads again starts over. apply puts each given dart in its own hook column, so a creation rule
 * called with no darts gets an empty hook set. Tests that feed prompts swap System.in and put it
 * back in a finally block.
 */
package up.xlim.ig.jerboa.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaMark;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.exception.JerboaException;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.bridge.FILEFORMAT;
import up.xlim.ig.jerboa.demo.bridge.ViewerBridgeCLI;
import up.xlim.ig.jerboa.demo.color.ChangeColorFace;
import up.xlim.ig.jerboa.demo.creat.CreatEdge;
import up.xlim.ig.jerboa.demo.ebds.Color3;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeFace;
import up.xlim.ig.jerboa.demo.translation.TranslateConnex;

/** One case per family of the first commit's rules, applied through JerboaEclatement. */
class RuleFamiliesTest {

	/**
	 * One quad, 8 free darts in alpha2 and alpha3, for the rules that need an open face.
	 */
	static final String SQUARE_OBJ = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nf 1 2 3 4\n";

	@TempDir
	Path dir;
	JerboaEclatement modeler;
	JerboaGMap gmap;

	JerboaDart load(String obj) throws Exception {
		Path file = dir.resolve("shape.obj");
		Files.writeString(file, obj);
		modeler = new JerboaEclatement();
		new ViewerBridgeCLI(modeler).loadFile(file.toFile(), FILEFORMAT.OBJ, new ConsoleJerboaSerializerMonitor());
		gmap = modeler.getGMap();
		return gmap.iterator().next();
	}

	JerboaDart cube() throws Exception {
		return load(RuleEngineTest.CUBE_OBJ);
	}

	/**
	 * A sorted set of position strings, so each shared corner counts once: the 48 darts of the
	 * cube give only 8 strings.
	 */
	TreeSet<String> points() {
		TreeSet<String> res = new TreeSet<>();
		for (JerboaDart d : gmap)
			res.add(d.ebd(0).toString());
		return res;
	}

	/** Number of corners of each face orbit, sorted. */
	List<Integer> faces() {
		List<Integer> res = new ArrayList<>();
		// Marks each face orbit once and records its dart count halved, the number of corners; a
		// quad's 8 darts give 4.
		JerboaMark m = gmap.creatFreeMarker();
		for (JerboaDart d : gmap)
			if (d.isNotMarked(m))
				res.add(gmap.markOrbit(d, JerboaOrbit.orbit(0, 1), m).size() / 2);
		res.sort(null);
		return res;
	}

	/**
	 * Darts go in as one column each, in the order given, which is the order of the rule's hooks.
	 */
	void apply(String rule, JerboaDart... darts) throws Exception {
		JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
		for (JerboaDart d : darts)
			hooks.addCol(d);
		modeler.getRule(rule).applyRule(gmap, hooks);
	}

	@Test
	void creationRulesBuildFreeCells() throws Exception {
		cube();
		// CreatDart on the 48-dart cube adds dart 48, free in all four alphas.
		apply("CreatDart");
		JerboaDart dart = gmap.getNode(48);
		for (int i = 0; i < 4; i++)
			assertSame(dart, dart.alpha(i));
		((CreatEdge) modeler.getRule("CreatEdge")).applyRule(gmap, new Point3(0, 0, 0), new Point3(2, 0, 0));
		// CreatEdge adds darts 49 to 52: dart 49 and its alpha0 hold the two given points, its
		// alpha2 copy sits on the same point, and alpha1 stays free.
		assertEquals(53, gmap.size());
		JerboaDart e = gmap.getNode(49);
		assertEquals("0.0 0.0 0.0", e.ebd(0).toString());
		assertEquals("2.0 0.0 0.0", e.alpha(0).ebd(0).toString());
		assertEquals("0.0 0.0 0.0", e.alpha(2).ebd(0).toString());
		assertSame(e, e.alpha(1));
	}

	@Test
	void translateConnexMovesEveryCornerByItsVector() throws Exception {
		JerboaDart d = cube();
		((TranslateConnex) modeler.getRule("TranslateConnex")).applyRule(gmap, d, new Point3(1, 0, 0));
		// Every corner of the cube has moved by +1 in x, listed in sorted string order.
		assertEquals("[1.0 0.0 0.0, 1.0 0.0 1.0, 1.0 1.0 0.0, 1.0 1.0 1.0, 2.0 0.0 0.0, 2.0 0.0 1.0, 2.0 1.0 0.0, 2.0 1.0 1.0]",
				points().toString());
	}

	@Test
	void promptsReadStandardInputAndAnEmptyLineKeepsTheDefault() throws Exception {
		JerboaDart d = cube();
		InputStream in = System.in;
		try {
			// The first line answers the scale prompt with (2,2,2); the empty second line answers
			// ChangeColorFace, whose colour must then stay the same by string.
			System.setIn(new ByteArrayInputStream("2 2 2\n\n".getBytes()));
			apply("AskScaleAllGMap", d);
			assertEquals("[0.0 0.0 0.0, 0.0 0.0 2.0, 0.0 2.0 0.0, 0.0 2.0 2.0, 2.0 0.0 0.0, 2.0 0.0 2.0, 2.0 2.0 0.0, 2.0 2.0 2.0]",
					points().toString());
			Color3 before = d.ebd(1);
			((ChangeColorFace) modeler.getRule("ChangeColorFace")).applyRule(gmap, d);
			assertEquals(before.toString(), d.ebd(1).toString());
		} finally {
			// Restored even on failure, so later tests read the real standard input.
			System.setIn(in);
		}
	}

	@Test
	void dual2DPutsTheNewVerticesAtTheFaceCentres() throws Exception {
		apply("Dual2D", cube());
		assertEquals(96, gmap.size());
		assertEquals(List.of(3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4), faces());
		// Only positions with a 0.5 coordinate are kept; the cube corners have none, so the six
		// left are the face centres.
		TreeSet<String> centres = points();
		centres.removeIf(p -> !p.contains("0.5"));
		assertEquals("[0.0 0.5 0.5, 0.5 0.0 0.5, 0.5 0.5 0.0, 0.5 0.5 1.0, 0.5 1.0 0.5, 1.0 0.5 0.5]", centres.toString());
	}

	@Test
	void extrudeFaceClosesAVolumeOnASquare() throws Exception {
		// Extruding the square by (0,0,1) must give six quads, every dart sewn in alpha2, alpha3
		// still free, and 8 corners.
		JerboaDart d = load(SQUARE_OBJ);
		((ExtrudeFace) modeler.getRule("ExtrudeFace")).applyRule(gmap, d, new Point3(0, 0, 1));
		assertEquals(List.of(4, 4, 4, 4, 4, 4), faces());
		for (JerboaDart x : gmap) {
			assertNotSame(x, x.alpha(2));
			assertSame(x, x.alpha(3));
		}
		assertEquals(8, points().size());
	}

	@Test
	void extrudeA3IsRefusedOnAFaceAlreadySewnInAlpha3() throws Exception {
		// sewnCubes is reloaded for each rule, so the second rule is tried on cubes the first one
		// never touched.
		for (String rule : List.of("ExtrudeA3", "ExtrudeA3HighlightColor")) {
			modeler = LoadedShapes.sewnCubes(dir);
			gmap = modeler.getGMap();
			// The dart across alpha3 is kept so the test can check that a refusal leaves dart 32
			// still sewn to it and 96 darts in all.
			JerboaDart behind = gmap.getNode(32).alpha(3);
			assertThrows(JerboaException.class, () -> apply(rule, gmap.getNode(32)), rule);
			assertEquals(96, gmap.size());
			assertSame(gmap.getNode(32), behind.alpha(3), rule);
		}
	}

	@Test
	void rotationIsRefusedWhenTheAxisPromptGetsNoAnswer() throws Exception {
		JerboaDart d = cube();
		TreeSet<String> before = points();
		InputStream in = System.in;
		try {
			// An empty input gives the axis prompt no answer; the rule must throw, and no position
			// may have moved.
			System.setIn(new ByteArrayInputStream(new byte[0]));
			assertThrows(JerboaException.class, () -> apply("RotationConnex", d));
		} finally {
			System.setIn(in);
		}
		assertEquals(before, points());
	}

	@Test
	void subdivideQuadSplitsEveryQuadAtItsEdgeAndFaceMiddles() throws Exception {
		// Six quads split in four give 24 faces; the 26 positions are 8 corners + 12 edge middles
		// + 6 face middles.
		apply("SubdivideQuad", cube());
		assertEquals(24, faces().size());
		assertEquals(26, points().size());
		assertTrue(points().containsAll(List.of("0.5 0.0 0.0", "0.5 0.5 0.0")));
	}

	@Test
	void triangulationAllFacesGivesFourTrianglesPerQuad() throws Exception {
		// Six quads with four triangles each give 24 faces, all with 3 corners.
		apply("TriangulationAllFaces", cube());
		assertEquals(24, faces().size());
		assertEquals(List.of(3), faces().stream().distinct().toList());
	}

	@Test
	void newellNormalsAreUnitAndFlipNegates() throws Exception {
		JerboaDart d = cube();
		// The normal of the hooked dart's face, which lies in z = 0, must be unit, so |z| = 1;
		// FlipNormalFace must then negate that z.
		apply("NewellNormalConnex", d);
		Point3 n = d.ebd(3);
		assertEquals(1, Math.abs(n.getZ()), 1e-9);
		apply("FlipNormalFace", d);
		assertEquals(-n.getZ(), d.<Point3>ebd(3).getZ(), 1e-9);
	}

	@Test
	void setColorConnexColorsEveryFace() throws Exception {
		JerboaDart d = cube();
		Color3 red = new Color3(1, 0, 0);
		((up.xlim.ig.jerboa.demo.color.SetColorConnex) modeler.getRule("SetColorConnex")).applyRule(gmap, d, red);
		for (JerboaDart x : gmap)
			assertSame(red, x.ebd(1));
	}

	@Test
	void orientationAndEdgeRemovalPatterns() throws Exception {
		JerboaDart d = cube();
		boolean flag = d.ebd(2);
		// After FlipOrient, every dart's flag differs from those of its alpha0, alpha1 and alpha2
		// neighbours, and the hooked dart's flag is inverted.
		apply("FlipOrient", d);
		for (JerboaDart x : gmap)
			for (int i = 0; i < 3; i++)
				assertEquals(!x.<Boolean>ebd(2), x.alpha(i).<Boolean>ebd(2));
		assertEquals(!flag, d.<Boolean>ebd(2));
		// AAAZ removes the 4 darts of one edge (48 to 44) and merges its two quads into a face of
		// 6 corners.
		apply("AAAZ", d);
		assertEquals(44, gmap.size());
		assertEquals(List.of(4, 4, 4, 4, 6), faces());
	}

	@Test
	void insertEdgeSplitsASquareAndDuplicateCopiesIt() throws Exception {
		JerboaDart d = load(SQUARE_OBJ);
		// InsertEdge from dart d to dart 5 splits the square into two triangles, so 8 + 4 = 12
		// darts.
		apply("InsertEdge", d, gmap.getNode(5));
		assertEquals(List.of(3, 3), faces());
		// Duplicate doubles the 12 darts to 24; the copy's corners share the same 4 positions.
		apply("Duplicate", d);
		assertEquals(24, gmap.size());
		assertEquals(List.of(3, 3, 3, 3), faces());
		assertEquals(4, points().size());
	}

	@Test
	void makeSkelFrontBuildsFiveLayersOnAFreeFace() throws Exception {
		// MakeSkelFront grows the cube to 288 darts; volumes are counted by marking each <0,1,2>
		// orbit once, which gives 6.
		apply("MakeSkelFront", cube());
		assertEquals(288, gmap.size());
		JerboaMark m = gmap.creatFreeMarker();
		int volumes = 0;
		for (JerboaDart x : gmap)
			if (x.isNotMarked(m)) {
				gmap.markOrbit(x, JerboaOrbit.orbit(0, 1, 2), m);
				volumes++;
			}
		assertEquals(6, volumes);
	}
}
