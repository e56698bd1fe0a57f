package up.xlim.ig.jerboa.demo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import up.jerboa.core.JerboaGMap;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.bridge.FILEFORMAT;
import up.xlim.ig.jerboa.demo.bridge.ViewerBridgeCLI;
import up.xlim.ig.jerboa.demo.launcher.JerboaEclatementRuleCLILauncher;

/** Shapes for the rule tests, built as a user would: an OBJ file loaded, rules applied. */
public class LoadedShapes {

	public static final String CUBE_OBJ = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\nv 1 0 1\nv 1 1 1\nv 0 1 1\n"
			+ "f 1 4 3 2\nf 5 6 7 8\nf 1 2 6 5\nf 2 3 7 6\nf 3 4 8 7\nf 4 1 5 8\n";

	/** The unit cube and, apart from it, the same cube moved by 3 along x. */
	public static final String TWO_CUBES_OBJ = CUBE_OBJ + "v 3 0 0\nv 4 0 0\nv 4 1 0\nv 3 1 0\nv 3 0 1\nv 4 0 1\nv 4 1 1\nv 3 1 1\n"
			+ "f 9 12 11 10\nf 13 14 15 16\nf 9 10 14 13\nf 10 11 15 14\nf 11 12 16 15\nf 12 9 13 16\n";

	/** [0,1]x[0,1] (darts 0-7: right edge 3-4, bottom 1-2) and [0.5,1.5]x[0.5,1.5] (8-15: bottom 9-10, left 15-8). */
	public static final String OVERLAP_OBJ = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nf 1 2 3 4\n"
			+ "v 0.5 0.5 0\nv 1.5 0.5 0\nv 1.5 1.5 0\nv 0.5 1.5 0\nf 5 6 7 8\n";

	public static JerboaEclatement load(Path dir, String obj) throws Exception {
		// A fresh temp file per call lets several shapes be loaded into one directory without
		// overwriting each other.
		Path file = Files.writeString(Files.createTempFile(dir, "shape", ".obj"), obj);
		JerboaEclatement modeler = new JerboaEclatement();
		new ViewerBridgeCLI(modeler).loadFile(file.toFile(), FILEFORMAT.OBJ, new ConsoleJerboaSerializerMonitor());
		return modeler;
	}

	/**
	 * The unit cube (darts 0..47) and a second cube (darts 48..95) sewn to it by alpha3 on its face
	 * y = 1 (darts 32..39): ExtrudeA3 there, then ExtrudeFace on the new face.
	 */
	public static JerboaEclatement sewnCubes(Path dir) throws Exception {
		// The loaded cube holds darts 0..47, so the first dart created by ExtrudeA3 is 48.
		JerboaEclatement modeler = load(dir, CUBE_OBJ);
		JerboaGMap gmap = modeler.getGMap();
		modeler.getRule("ExtrudeA3").applyRule(gmap, gmap.getNode(32));
		modeler.getRule("ExtrudeFace").applyRule(gmap, gmap.getNode(48));
		return modeler;
	}

	/** Runs the rule launcher on obj with the rules, stdin answering the prompts; the output OBJ. */
	public static List<String> launch(Path dir, String obj, String stdin, String... rules) throws Exception {
		// The fixed name is resolved in dir, which is the working directory given to the child
		// process below.
		Files.writeString(dir.resolve("in.obj"), obj);
		// The launcher runs in a separate JVM with the test's own java and class path.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), JerboaEclatementRuleCLILauncher.class.getName(), "in.obj"));
		cmd.addAll(List.of(rules));
		cmd.add("out=out.obj");
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		p.getOutputStream().write(stdin.getBytes());
		// Closing stdin makes any prompt beyond the given answers read end of input instead of
		// waiting forever.
		p.getOutputStream().close();
		// The output is drained before waitFor, so a full pipe cannot stall the child.
		p.getInputStream().readAllBytes();
		p.waitFor();
		// If the launcher wrote no out.obj, this throws NoSuchFileException.
		return Files.readAllLines(dir.resolve("out.obj"));
	}
}
