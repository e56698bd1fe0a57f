/*
 * Builds one modeler and reads the arguments from left to right, so a file loaded earlier provides
 * the darts that later rule arguments name, and the map grows with each rule applied. An argument
 * starting with out= only records the output path, and the OBJ file is written once, after all
 * arguments are handled. An unknown rule, a dart id that is unreadable or absent, or an output
 * file that cannot be opened ends the process with status 1; a rule that throws is reported and
 * skipped.
 */
package up.xlim.ig.jerboa.demo.launcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaRuleOperation;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.exception.JerboaException;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.bridge.FILEFORMAT;
import up.xlim.ig.jerboa.demo.bridge.ViewerBridgeCLI;
import up.xlim.ig.jerboa.demo.util.OBJExporter;

/**
 * Applies rules of the modeler from the command line, in the order given, as a host would:
 * [file.obj|file.off] RuleName[:id,id...]... [out=result.obj]. Each id is a dart, one hook column
 * each. Rule prompts read standard input.
 */
public class JerboaEclatementRuleCLILauncher {

	public static void main(String[] args) throws JerboaException {
		JerboaEclatement modeler = new JerboaEclatement();
		JerboaGMap gmap = modeler.getGMap();
		String pathout = null;

		for(String arg : args) {
			String lower = arg.toLowerCase();
			// This is tested before the extension because "out=result.obj" also ends in .obj and
			// would otherwise be loaded as an input file.
			if(arg.startsWith("out=")) {
				pathout = arg.substring(4);
			} else if(lower.endsWith(".obj") || lower.endsWith(".off")) {
				System.err.println("Loading file: "+arg+" ...");
				new ViewerBridgeCLI(modeler).loadFile(new File(arg), FILEFORMAT.AUTO, new ConsoleJerboaSerializerMonitor());
				System.err.println("loading done with "+gmap.size() + " dart(s)");
			} else {
				// For example "SewA0:12,40" gives the rule name "SewA0" and two hook columns, dart
				// 12 then dart 40.
				String vals[] = arg.split(":");
				JerboaRuleOperation rule = modeler.getRule(vals[0]);
				if(rule == null) {
					System.err.println("Unknown rule: "+vals[0]);
					System.exit(1);
				}
				JerboaInputHooksGeneric hooks = new JerboaInputHooksGeneric();
				if(vals.length > 1) {
					for(String id : vals[1].split(",")) {
						JerboaDart dart = null;
						try {
							// An id that is not a number leaves dart null, so it takes the same
							// error path as an id with no dart.
							dart = gmap.getNode(Integer.parseInt(id.trim()));
						} catch(NumberFormatException e) {
						}
						if(dart == null) {
							System.err.println("No dart with id: "+id);
							System.exit(1);
						}
						hooks.addCol(dart);
					}
				}
				try {
					rule.applyRule(gmap, hooks);
				} catch(JerboaException e) {
					System.err.println("Rule "+vals[0]+" not applied: "+e.getMessage());
				}
				System.err.println(vals[0]+": "+gmap.size()+" dart(s)");
			}
		}

		if(pathout != null) {
			try {
				new OBJExporter(modeler).save(new FileOutputStream(pathout));
				System.err.println("Output file: "+pathout);
			} catch (FileNotFoundException e) {
				System.err.println("export failed: "+e.getMessage());
				System.exit(1);
			}
		}
	}
}
