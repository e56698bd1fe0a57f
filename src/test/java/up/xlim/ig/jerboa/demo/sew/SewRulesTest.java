/*
 * Builds two unit squares side by side before each test by applying CreatSquare twice and
 * TranslateConnex hooked at dart 8, then applies sew and unsew rules hooked at dart ids. Topology
 * is compared as a whole through links, so an unsew must restore exactly the links recorded before
 * the sew, and a refused rule must leave them as they were. Point and colour embeddings are
 * checked by object identity to see which dart's value a merge keeps.
 */
package up.xlim.ig.jerboa.demo.sew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;

/** Two unit squares side by side, [0,1]x[0,1] (darts 0-7) and [1,2]x[0,1] (darts 8-15). */
class SewRulesTest {

	JerboaEclatement modeler;
	JerboaGMap gmap;

	@BeforeEach
	void twoSquares() throws Exception {
		modeler = new JerboaEclatement();
		gmap = modeler.getGMap();
		apply("CreatSquare");
		apply("CreatSquare");
		apply("TranslateConnex", 8);
	}

	/**
	 * Each id is added as one hook column in the given order; with no ids the rule runs with empty
	 * hooks.
	 */
	void apply(String rule, int... ids) throws JerboaException {
		JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
		for (int id : ids)
			hooks.addCol(gmap.getNode(id));
		modeler.getRule(rule).applyRule(gmap, hooks);
	}

	JerboaDart d(int id) {
		return gmap.getNode(id);
	}

	/**
	 * Writes "a0,a1,a2,a3 " as neighbour ids for every dart in iteration order, so two equal
	 * strings mean identical alpha links.
	 */
	String links() {
		StringBuilder sb = new StringBuilder();
		for (JerboaDart d : gmap)
			for (int i = 0; i < 4; i++)
				sb.append(d.alpha(i).getID()).append(i < 3 ? "," : " ");
		return sb.toString();
	}

	@Test
	void sewA2JoinsTheTwoSquaresAlongXEquals1AndUnSewA2SeparatesThem() throws Exception {
		String apart = links();
		// Keeps the point objects themselves so identity can be checked after the vertices merge.
		Object p5 = d(5).ebd(0), p4 = d(4).ebd(0);
		// 5 and 8 at (1,0), 4 and 9 at (1,1)
		apply("SewA2", 5, 8);
		// Sewing the edge of darts 5 and 8 links both its ends: 5 with 8 and 4 with 9.
		assertSame(d(8), d(5).alpha(2));
		assertSame(d(9), d(4).alpha(2));
		// each merged vertex has four darts and n0's point
		for (JerboaDart v : gmap.orbit(d(5), JerboaOrbit.orbit(1, 2, 3)))
			assertSame(p5, v.ebd(0));
		for (JerboaDart v : gmap.orbit(d(4), JerboaOrbit.orbit(1, 2, 3)))
			assertSame(p4, v.ebd(0));
		// Two darts from each square meet at the merged vertex.
		assertEquals(4, gmap.orbit(d(4), JerboaOrbit.orbit(1, 2, 3)).size());

		// Unsewing the same edge from dart 9 must restore the exact links of the two separate
		// squares.
		apply("UnSewA2", 9);
		assertEquals(apart, links());
		assertEquals("1.0 1.0 0.0", d(9).ebd(0).toString());
	}

	/**
	 * Opening each square at one corner and sewing dart 0 to dart 15 by alpha1 makes one face loop
	 * of all 16 darts, every dart sharing dart 0's colour object (embedding 1), and darts 0 and 15
	 * sharing one point.
	 */
	@Test
	void sewA1MakesOneFaceThatKeepsN0sColor() throws Exception {
		Object color = d(0).ebd(1);
		apply("UnSewA1", 0);
		apply("UnSewA1", 8);
		apply("SewA1", 0, 15);
		assertEquals(16, gmap.orbit(d(0), JerboaOrbit.orbit(0, 1)).size());
		for (JerboaDart d : gmap)
			assertSame(color, d.ebd(1));
		assertSame(d(0).ebd(0), d(15).ebd(0));
	}

	@Test
	void unSewA2AllFreesEveryAlpha2LinkOfTheComponent() throws Exception {
		apply("SewA2", 5, 8);
		apply("UnSewA2All", 0);
		for (JerboaDart d : gmap)
			assertSame(d, d.alpha(2));
		assertEquals(8, gmap.orbit(d(0), JerboaOrbit.orbit(0, 1)).size());
		assertEquals("1.0 0.0 0.0", d(8).ebd(0).toString());
	}

	@Test
	void aRefusedSewOrUnsewLeavesTheGMapAsItWas() throws Exception {
		apply("SewA2", 5, 8);
		String sewn = links();
		// Dart 4 is already sewn to 9, so SewA2 on 4 and 1 must throw with this message and change
		// no link.
		JerboaException e = assertThrows(JerboaException.class, () -> apply("SewA2", 4, 1));
		assertTrue(e.getMessage().contains("not free in alpha2"), e.getMessage());
		assertEquals(sewn, links());
		// the left side x=0 is sewn to nothing
		assertThrows(JerboaException.class, () -> apply("UnSewA2", 0));
		assertEquals(sewn, links());
	}
}
