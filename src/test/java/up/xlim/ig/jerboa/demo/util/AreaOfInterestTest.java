/*
 * Launches AreaOfInterest and AreaOfInterest2 in turn on the two-cube OBJ, answering the box
 * corners (-0.5,-0.5,-0.5) and (1.5,1.5,1.5) on two input lines. The output must keep six faces,
 * one cube, and no vertex with x above 1.
 */
package up.xlim.ig.jerboa.demo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import up.xlim.ig.jerboa.demo.LoadedShapes;

class AreaOfInterestTest {

	@Test
	void keepsOnlyTheCubeInsideTheAnsweredBox(@TempDir Path dir) throws Exception {
		for (String rule : List.of("AreaOfInterest", "AreaOfInterest2")) {
			List<String> out = LoadedShapes.launch(dir, LoadedShapes.TWO_CUBES_OBJ, "-0.5 -0.5 -0.5\n1.5 1.5 1.5\n", rule);
			assertEquals(6, out.stream().filter(l -> l.startsWith("f ")).count(), rule);
			for (String l : out)
				if (l.startsWith("v "))
					assertTrue(Double.parseDouble(l.split(" ")[1]) <= 1, rule + ": " + l);
		}
	}
}
