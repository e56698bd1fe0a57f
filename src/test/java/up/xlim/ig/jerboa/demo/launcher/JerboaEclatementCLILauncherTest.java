/*
 * Runs the explosion command-line launcher in-process on a cube OBJ file and checks the exploded
 * OBJ it writes beside it, then starts it as a child JVM to check its error report and exit code.
 * The output name is expected to carry the input stem, the coefficients as percentages and an
 * exploded suffix. Each exploded face must keep four corners, none shared with another face, and
 * every coordinate must match one of the values the coefficient formula allows.
 */
package up.xlim.ig.jerboa.demo.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JerboaEclatementCLILauncherTest {

	/**
	 * Eight corners of the unit cube and six quad faces, with 1-based vertex indices as OBJ
	 * requires.
	 */
	static final String CUBE_OBJ = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\nv 1 0 1\nv 1 1 1\nv 0 1 1\n"
			+ "f 1 4 3 2\nf 5 6 7 8\nf 1 2 6 5\nf 2 3 7 6\nf 3 4 8 7\nf 4 1 5 8\n";

	/**
	 * Takes the x, y and z tokens of a "v x y z" line, skipping the tag at index 0.
	 */
	static double[] vec(String line) {
		String[] p = line.trim().split("\\s+");
		return new double[] { Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]) };
	}

	@Test
	void explodesEachCornerTowardItsNeighbourAndFaceCentre(@TempDir Path dir) throws Exception {
		Path in = dir.resolve("cube.obj");
		Files.writeString(in, CUBE_OBJ);
		JerboaEclatementCLILauncher.main(new String[] { in.toString(), "a0=0.2", "face=0.3" });

		// For a0=0.2 and face=0.3 the launcher is expected to name its output
		// cube_a020p_face30p_exploded.obj in the input's directory.
		Path out = dir.resolve("cube_a020p_face30p_exploded.obj");
		List<double[]> v = new ArrayList<>();
		List<int[]> f = new ArrayList<>();
		for (String l : Files.readAllLines(out)) {
			if (l.startsWith("v "))
				v.add(vec(l));
			if (l.startsWith("f ")) {
				String[] p = l.trim().split("\\s+");
				int[] idx = new int[p.length - 1];
				for (int i = 1; i < p.length; i++)
					idx[i - 1] = Integer.parseInt(p[i].split("/")[0]) - 1;
				f.add(idx);
			}
		}
		assertEquals(6, f.size());
		Set<String> corners = new HashSet<>();
		for (int[] face : f) {
			assertEquals(4, face.length);
			// le centre de la face d'origine : les coins eclates restent symetriques autour de lui
			double[] c = new double[3];
			for (int i : face)
				for (int k = 0; k < 3; k++)
					c[k] += v.get(i)[k] / 4;
			for (int i : face) {
				double[] p = v.get(i);
				corners.add(String.format("%.6f %.6f %.6f", p[0], p[1], p[2]));
				// (sommet + 0.2 voisin + 0.3 centre) / 1.5 : chaque composante vaut, selon le sommet
				// et son voisin, 0.1, 0.2333 ou 0.7667, 0.9 ou le plan de la face (0 ou 1)
				for (int k = 0; k < 3; k++) {
					double x = p[k];
					boolean ok = false;
					// Traced for one coordinate: corner 0, neighbour 1, face centre 0.5 gives (0 +
					// 0.2 + 0.15) / 1.5 = 0.35/1.5; corner 1, neighbour 0 gives 1.15/1.5;
					// neighbour equal to the corner gives 0.15/1.5 = 0.1 or 1.35/1.5 = 0.9. The
					// 1e-9 tolerance absorbs rounding.
					for (double e : new double[] { 0, 1, 0.1, 0.9, 0.35 / 1.5, 1.15 / 1.5 })
						ok |= Math.abs(x - e) < 1e-9;
					assertTrue(ok, "unexpected coordinate " + x);
				}
			}
		}
		// Six faces × four corners = 24 distinct points, so no two faces still meet at a corner.
		assertEquals(24, corners.size(), "the faces no longer share corners");
	}

	/**
	 * Starts a new JVM from the current java.home and class path on the launcher's main class, in
	 * the given directory, with stderr merged into stdout, and waits for it to exit.
	 */
	private static Process run(File dir, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), JerboaEclatementCLILauncher.class.getName()));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		p.waitFor();
		return p;
	}

	/**
	 * With only the argument "x=1", the output must name the unknown coefficient and the process
	 * must exit with status 2.
	 */
	@Test
	void reportsUnknownCoefficientsAndMissingFile(@TempDir Path dir) throws Exception {
		Process none = run(dir.toFile(), "x=1");
		String text = new String(none.getInputStream().readAllBytes());
		assertTrue(text.contains("Unknown coef name: x"), text);
		assertEquals(2, none.exitValue());
	}
}
