/*
 * Launches the AskScale rule on the cube OBJ with "2 2 2" as the answered input and keeps the
 * distinct vertex lines of the written OBJ. Sorted as strings, the eight corners must run from the
 * origin to (2,2,2).
 */
package up.xlim.ig.jerboa.demo.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.xlim.ig.jerboa.demo.LoadedShapes;

class AskScaleTest {

	@Test
	void doublesTheCubeWithTheAnsweredCoefficients(@TempDir Path dir) throws Exception {
		TreeSet<String> corners = new TreeSet<>();
		for (String l : LoadedShapes.launch(dir, LoadedShapes.CUBE_OBJ, "2 2 2\n", "AskScale:0"))
			if (l.startsWith("v "))
				corners.add(l);
		assertEquals(8, corners.size());
		assertEquals("v 0.0 0.0 0.0", corners.first());
		assertEquals("v 2.0 2.0 2.0", corners.last());
	}
}
