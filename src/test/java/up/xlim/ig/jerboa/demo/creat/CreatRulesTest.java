/*
 * Tests that the creation rules build the expected generalized maps: a lone square or triangle
 * face, the unit cube as one volume, and the Tapis carpet of eight squares. Each test starts from
 * a fresh modeler and empty map set up by the @BeforeEach method, applies one rule with no hooks
 * through apply, and inspects the component from the first dart. Embedding 0 is read as the point,
 * 2 as a Boolean orientation flag that must flip across every alpha link, and 3 as the face
 * normal.
 */
package up.xlim.ig.jerboa.demo.creat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeFace;
import up.xlim.ig.jerboa.demo.translation.TranslateConnex;

class CreatRulesTest {

	JerboaEclatement modeler;
	JerboaGMap gmap;

	@BeforeEach
	void modeler() throws Exception {
		modeler = new JerboaEclatement();
		gmap = modeler.getGMap();
	}

	/**
	 * Runs the named rule with empty generic hooks, then returns whatever dart the map's iterator
	 * yields first; the map is new for each test, so that dart lies in the rule's result.
	 */
	JerboaDart apply(String rule) throws Exception {
		modeler.getRule(rule).applyRule(gmap, new JerboaInputHooksGeneric());
		return gmap.iterator().next();
	}

	/** The point of each vertex orbit of the component, one per vertex. */
	List<Point3> vertices(JerboaDart d) {
		// Orbit <0,1,2,3> spans the whole connected component, and collecting by the point
		// embedding's id keeps one entry per vertex orbit.
		return gmap.collect(d, JerboaOrbit.orbit(0, 1, 2, 3), modeler.getPoint().getID());
	}

	/**
	 * A square is 4 edges of 2 darts, so 8 darts and 4 corners; a triangle gives 6 darts and 3
	 * corners, hence darts / 2 vertices.
	 */
	@ParameterizedTest
	@CsvSource({ "CreatSquare, 8, '0.0 0.0 0.0|0.0 1.0 0.0|1.0 0.0 0.0|1.0 1.0 0.0'",
			"CreatTriangle, 6, '0.0 0.0 0.0|0.0 1.0 0.0|1.0 0.0 0.0'" })
	void createsOneLoneFaceInThePlaneZ0(String rule, int darts, String corners) throws Exception {
		JerboaDart first = apply(rule);
		assertEquals(darts, gmap.size());
		// Every dart in one <0,1> orbit means the face is a single closed loop.
		assertEquals(darts, gmap.orbit(first, JerboaOrbit.orbit(0, 1)).size());
		Set<String> points = new HashSet<>();
		for (JerboaDart d : gmap) {
			// Free in alpha2 and alpha3: the face is sewn to nothing.
			assertSame(d, d.alpha(2));
			assertSame(d, d.alpha(3));
			// Neighbours across alpha0 and alpha1 must carry the opposite orientation flag.
			assertNotEquals(d.<Boolean>ebd(2), d.alpha(0).<Boolean>ebd(2));
			assertNotEquals(d.<Boolean>ebd(2), d.alpha(1).<Boolean>ebd(2));
			points.add(d.ebd(0).toString());
		}
		// The CSV corners field lists the expected point strings split on '|', compared as a set
		// so dart order does not matter.
		assertEquals(Set.of(corners.split("\\|")), points);
		assertEquals(darts / 2, vertices(first).size());
		// walked from a false dart, the face turns around its normal (0,0,1)
		JerboaDart f = Boolean.TRUE.equals(first.ebd(2)) ? first.alpha(0) : first;
		// The Newell normal recomputed from the false dart must match the stored normal exactly as
		// text.
		assertEquals(first.ebd(3).toString(), Normal3.computeNewellMethod(f).toString());
		assertEquals("0.0 0.0 1.0", first.ebd(3).toString());
	}

	/**
	 * The cube holds 6 faces × 4 edges × 2 darts = 48 darts, all in one <0,1,2> orbit (one volume)
	 * and split into 6 <0,1> orbits (the faces).
	 */
	@Test
	void creatCubeIsTheUnitCubeAsOneVolume() throws Exception {
		JerboaDart first = apply("CreatCube");
		assertEquals(48, gmap.size());
		assertEquals(48, gmap.orbit(first, JerboaOrbit.orbit(0, 1, 2)).size());
		assertEquals(6, gmap.collect(first, JerboaOrbit.orbit(0, 1, 2), JerboaOrbit.orbit(0, 1)).size());
		for (JerboaDart d : gmap) {
			assertSame(d, d.alpha(3));
			// Orientation flags must alternate across alpha0, alpha1 and alpha2; alpha3 stays
			// free.
			for (int i = 0; i < 3; i++)
				assertNotEquals(d.<Boolean>ebd(2), d.alpha(i).<Boolean>ebd(2));
		}
		Set<String> corners = new HashSet<>();
		for (Point3 p : vertices(first))
			corners.add(p.toString());
		assertEquals(Set.of("0.0 0.0 0.0", "1.0 0.0 0.0", "0.0 1.0 0.0", "1.0 1.0 0.0",
				"0.0 0.0 1.0", "1.0 0.0 1.0", "0.0 1.0 1.0", "1.0 1.0 1.0"), corners);
		// The ExtrudeFace rule's vector must read (0,1,0) after the cube is built.
		assertEquals("0.0 1.0 0.0", ((ExtrudeFace) modeler.getRule("ExtrudeFace")).getVect().toString());
	}

	/**
	 * Eight squares of 8 darts give 64 darts in one surface; their centres form a 3×3 grid of unit
	 * cells with the middle (1.5,1.5) left empty.
	 */
	@Test
	void tapisSewsTheEightSquaresWhereTheyShareAnEdge() throws Exception {
		JerboaDart first = apply("Tapis");
		assertEquals(64, gmap.size());
		assertEquals(64, gmap.orbit(first, JerboaOrbit.orbit(0, 1, 2)).size());
		Set<String> centres = new HashSet<>();
		// One dart per face, then the middle of that face's corner points.
		for (JerboaDart f : gmap.collect(first, JerboaOrbit.orbit(0, 1, 2), JerboaOrbit.orbit(0, 1)))
			centres.add(Point3.middle(gmap.<Point3>collect(f, JerboaOrbit.orbit(0, 1), 0)).toString());
		assertEquals(Set.of("0.5 0.5 0.0", "1.5 0.5 0.0", "2.5 0.5 0.0", "0.5 1.5 0.0", "2.5 1.5 0.0",
				"0.5 2.5 0.0", "1.5 2.5 0.0", "2.5 2.5 0.0"), centres);
		// the 4x4 grid corners: one vertex, and one shared point, each
		Set<Object> points = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
		// Counts darts whose alpha2 is linked: 8 shared edges (the 12 inner edges of the 3×3 grid
		// minus the 4 round the empty middle), each with 2 darts on each side, give 32.
		int sewn = 0;
		for (JerboaDart d : gmap) {
			// The identity set counts point objects, not values, so 16 entries means each grid
			// corner's darts share a single point instance.
			points.add(d.ebd(0));
			sewn += d.alpha(2) != d ? 1 : 0;
		}
		assertEquals(16, vertices(first).size());
		assertEquals(16, points.size());
		assertEquals(32, sewn);
		// The TranslateConnex rule's vector must read (1,0,0) after Tapis runs.
		assertEquals("1.0 0.0 0.0", ((TranslateConnex) modeler.getRule("TranslateConnex")).getVect().toString());
	}
}
