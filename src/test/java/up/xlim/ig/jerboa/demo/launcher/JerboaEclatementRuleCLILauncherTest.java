/*
 * Runs the rule launcher in-process with the rule name CreatCube and an out= argument naming the
 * OBJ file to write, then checks that file holds six quad faces and the eight unit cube corners.
 */
package up.xlim.ig.jerboa.demo.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JerboaEclatementRuleCLILauncherTest {

	@Test
	void creatCubeWritesTheUnitCube(@TempDir Path dir) throws Exception {
		Path out = dir.resolve("c.obj");
		JerboaEclatementRuleCLILauncher.main(new String[] { "CreatCube", "out=" + out });
		Set<String> corners = new HashSet<>();
		int faces = 0;
		for (String l : Files.readAllLines(out)) {
			if (l.startsWith("v "))
				corners.add(l);
			if (l.startsWith("f ")) {
				// Five tokens are the "f" tag plus four vertex indices, so every face is a quad.
				assertEquals(5, l.trim().split("\\s+").length, l);
				faces++;
			}
		}
		assertEquals(6, faces);
		assertEquals(Set.of("v 0.0 0.0 0.0", "v 1.0 0.0 0.0", "v 0.0 1.0 0.0", "v 1.0 1.0 0.0",
				"v 0.0 0.0 1.0", "v 1.0 0.0 1.0", "v 0.0 1.0 1.0", "v 1.0 1.0 1.0"), corners);
	}
}
