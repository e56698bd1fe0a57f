package up.xlim.ig.jerboa.demo.coraf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.LoadedShapes;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/** Face soup, 1D corefinement, arrangement and dangling faces on the cube or two squares. */
class CorafTest {

	JerboaEclatement modeler;
	JerboaGMap gmap;

	/**
	 * Every test starts from an empty gmap. empty() is also called mid-test to start over.
	 */
	@BeforeEach
	void empty() throws Exception {
		modeler = new JerboaEclatement();
		gmap = modeler.getGMap();
	}

	void apply(String rule, int... ids) throws JerboaException {
		JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
		for (int id : ids)
			hooks.addCol(gmap.getNode(id));
		modeler.getRule(rule).applyRule(gmap, hooks);
	}

	/**
	 * Captures every alpha link in dart order. Equal strings mean the topology is unchanged.
	 */
	String links() {
		StringBuilder sb = new StringBuilder();
		for (JerboaDart d : gmap)
			for (int i = 0; i < 4; i++)
				sb.append(d.alpha(i).getID()).append(i < 3 ? "," : " ");
		return sb.toString();
	}

	/**
	 * Counts darts, which is twice the corners.
	 */
	int faceSize(int id) {
		return gmap.orbit(gmap.getNode(id), JerboaOrbit.orbit(0, 1)).size();
	}

	@Test
	void toFaceSoupLeavesSixFreeFaces() throws Exception {
		// CreatCube takes no hook and builds 48 darts.
		apply("CreatCube");
		apply("ToFaceSoup", 0);
		assertEquals(48, gmap.size());
		for (JerboaDart d : gmap) {
			assertSame(d, d.alpha(2));
			assertEquals(8, faceSize(d.getID()));
		}
	}

	@Test
	void corefine1DSplitsBothEdgesAtTheirCrossing(@TempDir Path dir) throws Exception {
		modeler = LoadedShapes.load(dir, LoadedShapes.OVERLAP_OBJ);
		gmap = modeler.getGMap();
		// Dart 3 is the first square's right edge x = 1. Dart 9 is the second's bottom y = 0.5.
		// They cross at (1, 0.5).
		apply("Corefine1D", 3, 9);
		// Each split adds 2 darts to a free edge: 16 + 2 + 2 = 20.
		assertEquals(20, gmap.size());
		assertEquals(List.of(10, 10), List.of(faceSize(0), faceSize(8)));
		assertEquals("1.0 0.5 0.0", gmap.getNode(3).alpha(0).ebd(0).toString());
		assertEquals("1.0 0.5 0.0", gmap.getNode(9).alpha(0).ebd(0).toString());
	}

	@Test
	void angleArrangementSewsBackAndOpenDonglingFaceFreesAFace() throws Exception {
		apply("CreatCube");
		// Saved before the soup so the test can check that the arrangement sews back to the same
		// face.
		JerboaDart neighbour = gmap.getNode(0).alpha(2);
		apply("ToFaceSoup", 0);
		apply("AngleArrangement", 0);
		assertSame(neighbour, gmap.getNode(0).alpha(2));
		// The alpha0 partners are sewn too, so the whole edge is restored, not one dart.
		assertSame(neighbour.alpha(0), gmap.getNode(0).alpha(0).alpha(2));

		empty();
		apply("CreatCube");
		// UnSewA2 opens one edge. OpenDonglingFace then frees the face that now dangles from it.
		apply("UnSewA2", 0);
		apply("OpenDonglingFace", 0);
		for (JerboaDart d : gmap.orbit(gmap.getNode(0), JerboaOrbit.orbit(0, 1)))
			assertSame(d, d.alpha(2));
		// free in alpha2: the face's 8 darts and the 8 of the four edges it leaves open
		int free = 0;
		for (JerboaDart d : gmap)
			free += d.alpha(2) == d ? 1 : 0;
		assertEquals(16, free);
	}

	@Test
	void refusedApplicationsLeaveTheGMapAsItWas(@TempDir Path dir) throws Exception {
		apply("CreatCube");
		String cube = links();
		// a cube edge lies between two faces; a closed face is not dangling; a sewn edge is taken
		assertThrows(JerboaException.class, () -> apply("Deseb", 0));
		assertThrows(JerboaException.class, () -> apply("OpenDonglingFace", 0));
		assertThrows(JerboaException.class, () -> apply("AngleArrangement", 0));
		assertEquals(cube, links());

		modeler = LoadedShapes.load(dir, LoadedShapes.OVERLAP_OBJ);
		gmap = modeler.getGMap();
		String squares = links();
		// the bottom of the first square and the left side of the second do not cross
		assertThrows(JerboaException.class, () -> apply("Corefine1D", 1, 8));
		// no other free edge with the same end points
		assertThrows(JerboaException.class, () -> apply("AngleArrangement", 1));
		assertEquals(squares, links());
	}
}
