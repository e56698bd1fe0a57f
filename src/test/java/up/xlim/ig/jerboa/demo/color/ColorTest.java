/*
 * Exercises the colour rules on the two sewn cubes from LoadedShapes and on a single loaded cube:
 * colouring per volume and per component, copying a face colour across alpha3, halving and
 * doubling transparency, and a refused highlight that must change nothing.
 */
package up.xlim.ig.jerboa.demo.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.LoadedShapes;
import up.xlim.ig.jerboa.demo.ebds.Color3;

class ColorTest {

	@Test
	void colorsPerVolumeCopiesAFaceColorBehindItThenPerComponent(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = LoadedShapes.sewnCubes(dir);
		JerboaGMap gmap = modeler.getGMap();
		// Rules without hooks get an empty set; each volume ends with one shared Color3 instance,
		// where darts below 48 form the first cube.
		modeler.getRule("ColorGmapPerVol").applyRule(gmap, new JerboaInputHooksGeneric());
		Color3 low = gmap.getNode(0).ebd(1), up = gmap.getNode(48).ebd(1);
		assertNotEquals(low.toString(), up.toString());
		for (JerboaDart d : gmap)
			assertSame(d.getID() < 48 ? low : up, d.ebd(1));

		// HighlightColorA3 on dart 32 gives the face behind it across alpha3 a colour equal by
		// value to low, while dart 56, off that face, keeps the very same up instance.
		modeler.getRule("HighlightColorA3").applyRule(gmap, gmap.getNode(32));
		assertEquals(low.toString(), gmap.getNode(48).ebd(1).toString());
		assertSame(up, gmap.getNode(56).ebd(1));

		// The two sewn cubes form one component, so every dart now shares dart 0's instance.
		modeler.getRule("ColorGmapPerConnex").applyRule(gmap, new JerboaInputHooksGeneric());
		for (JerboaDart d : gmap)
			assertSame(gmap.getNode(0).ebd(1), d.ebd(1));
	}

	@Test
	void transparencyIsHalvedThenDoubledOnceWhenEveryFaceSharesOneColour(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = LoadedShapes.load(dir, LoadedShapes.CUBE_OBJ);
		JerboaGMap gmap = modeler.getGMap();
		// Alpha 0.8 becomes 0.4 on every dart while the passed instance stays at 0.8, so the
		// halved colours are not written into that instance; doubling then brings every dart back
		// to 0.8.
		Color3 shared = new Color3(1, 0, 0, 0.8f);
		((SetColorConnex) modeler.getRule("SetColorConnex")).applyRule(gmap, gmap.getNode(0), shared);
		modeler.getRule("HalfTransparencyConnex").applyRule(gmap, gmap.getNode(0));
		for (JerboaDart d : gmap)
			assertEquals(0.4f, d.<Color3>ebd(1).getA());
		assertEquals(0.8f, shared.getA());
		modeler.getRule("DoubleTransparencyConnex").applyRule(gmap, gmap.getNode(0));
		for (JerboaDart d : gmap)
			assertEquals(0.8f, d.<Color3>ebd(1).getA());
	}

	@Test
	void highlightIsRefusedOnAFaceWithNothingBehind(@TempDir Path dir) throws Exception {
		JerboaEclatement modeler = LoadedShapes.load(dir, LoadedShapes.CUBE_OBJ);
		JerboaGMap gmap = modeler.getGMap();
		Object color = gmap.getNode(0).ebd(1);
		// Dart 0 of a lone cube is free in alpha3; the refusal message starts with the rule name,
		// and the colour instance and 48 darts stay unchanged.
		JerboaException e = assertThrows(JerboaException.class,
				() -> modeler.getRule("HighlightColorA3").applyRule(gmap, gmap.getNode(0)));
		assertTrue(e.getMessage().startsWith("HighlightColorA3"), e.getMessage());
		assertSame(color, gmap.getNode(0).ebd(1));
		assertEquals(48, gmap.size());
	}
}
