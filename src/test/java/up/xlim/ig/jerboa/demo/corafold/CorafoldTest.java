/*
 * Tests the older corefinement rules and the inclusion rule on squares in z = 0, built from OBJ
 * text or by creation rules. empty gives a new modeller before each test and again in mid-test;
 * load replaces it with one loaded in the shared @TempDir. apply hooks each id as its own column
 * and returns the rule result, from which the inclusion test takes its join dart. links compares
 * sewing by dart IDs, and faces gives the face sizes of darts 0 and 8, the first dart of each
 * square.
 */
package up.xlim.ig.jerboa.demo.corafold;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.LoadedShapes;

/** Earlier corefinement forms and the inclusion of a face in another, on squares in z = 0. */
class CorafoldTest {

	/** [0,3]x[0,3] (darts 0-7) around [1,2]x[1,2] (darts 8-15). */
	static final String INCLUSION_OBJ = "v 0 0 0\nv 3 0 0\nv 3 3 0\nv 0 3 0\nf 1 2 3 4\n"
			+ "v 1 1 0\nv 2 1 0\nv 2 2 0\nv 1 2 0\nf 5 6 7 8\n";

	@TempDir
	Path dir;
	JerboaEclatement modeler;
	JerboaGMap gmap;

	@BeforeEach
	void empty() throws Exception {
		modeler = new JerboaEclatement();
		gmap = modeler.getGMap();
	}

	void load(String obj) throws Exception {
		modeler = LoadedShapes.load(dir, obj);
		gmap = modeler.getGMap();
	}

	JerboaRuleResult apply(String rule, int... ids) throws JerboaException {
		JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
		for (int id : ids)
			hooks.addCol(gmap.getNode(id));
		return modeler.getRule(rule).applyRule(gmap, hooks);
	}

	int faceSize(JerboaDart d) {
		return gmap.orbit(d, JerboaOrbit.orbit(0, 1)).size();
	}

	List<Integer> faces() {
		return List.of(faceSize(gmap.getNode(0)), faceSize(gmap.getNode(8)));
	}

	String links() {
		StringBuilder sb = new StringBuilder();
		for (JerboaDart d : gmap)
			for (int i = 0; i < 4; i++)
				sb.append(d.alpha(i).getID()).append(i < 3 ? "," : " ");
		return sb.toString();
	}

	@Test
	void corefine1DOldSplitsOnlyTheFirstEdge() throws Exception {
		load(LoadedShapes.OVERLAP_OBJ);
		// Darts 3 and 9 lie on edges that cross at (1,0.5); only the first face gains 2 darts (8
		// to 10), while the second stays at 8.
		apply("Corefine1D_old", 3, 9);
		assertEquals(List.of(10, 8), faces());
		assertEquals("1.0 0.5 0.0", gmap.getNode(3).alpha(0).ebd(0).toString());
	}

	@Test
	void corefine2DOldSplitsEveryCrossingAndTheMergeSewsSharedEdges() throws Exception {
		load(LoadedShapes.OVERLAP_OBJ);
		// Each crossing adds a vertex to each face, 2 darts each time, so both faces grow to 8 + 2
		// + 2 = 12.
		apply("Corefine2D_old", 0, 8);
		// (1,0.5) and (0.5,1) on both squares
		assertEquals(List.of(12, 12), faces());

		// [0,1]x[0,1] and [1,2]x[0,1] apart: darts 5 and 8 at (1,0), 4 and 9 at (1,1)
		empty();
		apply("CreatSquare");
		apply("CreatSquare");
		apply("TranslateConnex", 8);
		// The merge adds no dart, keeping 16, and sews the shared edge by alpha2: 8 across 5 and 9
		// across 4.
		apply("CorefineMerge2D_old", 0, 8);
		assertEquals(16, gmap.size());
		assertSame(gmap.getNode(8), gmap.getNode(5).alpha(2));
		assertSame(gmap.getNode(9), gmap.getNode(4).alpha(2));
	}

	@Test
	void treatInclusionJoinsTheHoleAndDesebTakesTheJoinAway() throws Exception {
		load(INCLUSION_OBJ);
		String apart = links();
		// The first dart of the result's third column is taken as the join edge's dart.
		JerboaDart join = apply("TreatInclusionExperimental", 0, 8).get(2).get(0);
		// The outer face takes in both squares' 8 darts and the 4 of the join edge: 8 + 8 + 4 =
		// 20.
		assertEquals(20, faceSize(gmap.getNode(0)));
		assertTrue(gmap.orbit(join, JerboaOrbit.orbit(0, 1)).contains(join.alpha(2)));
		// nearest corners: (1,1) inside, (0,0) outside
		assertEquals(List.of("0.0 0.0 0.0", "1.0 1.0 0.0"),
				List.of(join.ebd(0).toString(), join.alpha(0).ebd(0).toString()));

		// Removing the join must give back the exact link string, so no dart that stays changes ID
		// or sewing.
		apply("Deseb", join.getID());
		assertEquals(apart, links());
	}

	@Test
	void refusedCorefinementsLeaveTheGMapAsItWas() throws Exception {
		load(LoadedShapes.OVERLAP_OBJ);
		String squares = links();
		// the second square is not inside the first
		assertThrows(JerboaException.class, () -> apply("TreatInclusionExperimental", 0, 8));
		assertEquals(squares, links());

		// two faces of the cube are not in one plane
		empty();
		apply("CreatCube");
		String cube = links();
		// Dart 0's alpha2 neighbour lies on an adjacent cube face, at a right angle to dart 0's
		// face.
		JerboaDart other = gmap.getNode(0).alpha(2);
		assertThrows(JerboaException.class, () -> apply("Corefine2D_old", 0, other.getID()));
		assertEquals(cube, links());
	}
}
