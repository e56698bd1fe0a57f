/*
 * Before each test, loads a one-face square from OBJ text through the viewer bridge and takes the
 * map's first dart as the hook, then applies vertex insertion rules at chosen points.
 * InsertVertexRec receives the hook and the point in one call; InsertVertexSafe takes its point
 * from setLoc before applyRule on the wrapped dart. An insertion splits one edge and adds two
 * darts; a refused one returns null and leaves the map at 8 darts.
 */
package up.xlim.ig.jerboa.demo.modelisation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.rule.JerboaInputHooksAtomic;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.bridge.FILEFORMAT;
import up.xlim.ig.jerboa.demo.bridge.ViewerBridgeCLI;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/** Vertex insertion at a given point on a loaded square (0,0,0) (1,0,0) (1,0,1) (0,0,1). */
class InsertVertexTest {

	JerboaEclatement modeler;
	JerboaGMap gmap;
	JerboaDart dart;

	@BeforeEach
	void loadSquare(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("square.obj");
		Files.writeString(file, "v 0 0 0\nv 1 0 0\nv 1 0 1\nv 0 0 1\nf 1 2 3 4\n");
		modeler = new JerboaEclatement();
		new ViewerBridgeCLI(modeler).loadFile(file.toFile(), FILEFORMAT.AUTO, new ConsoleJerboaSerializerMonitor());
		gmap = modeler.getGMap();
		dart = gmap.iterator().next();
	}

	List<String> corners() {
		// Collects the points of the hook's face and sorts their strings, so the result is
		// independent of dart order: four corners before an insertion, five after.
		return gmap.<Point3>collect(dart, JerboaOrbit.orbit(0, 1), 0).stream().map(Point3::toString).sorted().toList();
	}

	@Test
	void insertVertexRecInsertsThePointInTheEdgeThatHoldsIt() throws Exception {
		InsertVertexRec rule = (InsertVertexRec) modeler.getRule("InsertVertexRec");
		// (1,0,0.3) lies on the edge from (1,0,0) to (1,0,1); splitting it turns the 4-edge face
		// into a 5-edge one, 8 darts to 10.
		assertNotNull(rule.applyRule(gmap, dart, new Point3(1, 0, 0.3)));
		assertEquals(10, gmap.size());
		assertEquals(List.of("0.0 0.0 0.0", "0.0 0.0 1.0", "1.0 0.0 0.0", "1.0 0.0 0.3", "1.0 0.0 1.0"), corners());
	}

	@Test
	void nothingIsInsertedAtAnEndOrOffTheEdge() throws Exception {
		InsertVertexSafe safe = (InsertVertexSafe) modeler.getRule("InsertVertexSafe");
		// a and b are the two ends of the hook's edge: the hook's point and its alpha0
		// neighbour's.
		Point3 a = dart.ebd(0), b = dart.alpha(0).ebd(0);
		// Both edge ends, a point off the square's plane y = 0 and a point past the square must
		// each be refused; the location is the failure message.
		for (Point3 loc : List.of(a, b, new Point3(0, 0.1, 0.5), new Point3(0, 0, 2))) {
			safe.setLoc(loc);
			assertNull(safe.applyRule(gmap, JerboaInputHooksAtomic.wrap(dart)), loc.toString());
		}
		// (2,0,0.3) lies outside the square, so no edge holds it.
		assertNull(((InsertVertexRec) modeler.getRule("InsertVertexRec")).applyRule(gmap, dart, new Point3(2, 0, 0.3)));
		assertEquals(8, gmap.size());
	}
}
