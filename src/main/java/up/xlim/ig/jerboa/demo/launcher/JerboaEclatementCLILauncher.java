/*
 * Reads a mesh path and explosion coefficients from the command line, loads the mesh through
 * ViewerBridgeCLI, explodes each <0,1,2> orbit with Eclatement2 and writes the result as OBJ. main
 * copies the same seven coefficients into both Eclatement and Eclatement2 before anything is
 * loaded. callPurposeOnVol holds one free marker for its whole traversal, so each orbit is
 * exploded once, hooked at its first visited dart. countVol and count each take and free their own
 * marker, so they never disturb the traversal's marks.
 */
package up.xlim.ig.jerboa.demo.launcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaMark;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleOperation;
import up.jerboa.core.rule.JerboaInputHooksAtomic;
import up.jerboa.exception.JerboaException;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.bridge.FILEFORMAT;
import up.xlim.ig.jerboa.demo.bridge.ViewerBridgeCLI;
import up.xlim.ig.jerboa.demo.eclatement.Eclatement;
import up.xlim.ig.jerboa.demo.eclatement.Eclatement2;
import up.xlim.ig.jerboa.demo.util.OBJExporter;

public class JerboaEclatementCLILauncher {

	/**
	 * Falls back to 0 when the text is not a number, after printing the exception; for example
	 * "a0=abc" leaves a0 at 0 rather than stopping the run.
	 */
	public static double parseSafe(String d) {
		try {
			return Double.parseDouble(d);
		}
		catch(Exception e) {
			System.err.println(e);
		}
		return 0;
	}

	public static void main(String[] args) throws JerboaException {
		JerboaEclatement modeler = new JerboaEclatement();
		Eclatement ruleEclatement = (Eclatement) modeler.getRule("Eclatement");
		Eclatement2 ruleEclatement2 = (Eclatement2) modeler.getRule("Eclatement2");
		ViewerBridgeCLI gvb = new ViewerBridgeCLI(modeler);

		double coefCur = 1;
		double coefA0 = 0;
		double coefA1 = 0;
		double coefA2 = 0;
		double coefA3 = 0;
		double coefFace = 0;
		double coefVol = 0;
		String path = null;
		String pathout = null;

		// Exactly one '=' gives a key/value pair. No '=' makes the argument the input path, and
		// the last such argument wins. "a0=1=2" has three parts and is ignored without a message.
		// "a0=" drops its empty trailing part, so it becomes the path "a0".
		for(String arg : args) {
			String vals[] = arg.split("=");
			if(vals.length==2) {
				switch(vals[0]) {
					case "cur" : case "current" : coefCur=parseSafe(vals[1]); break;
					case "a0" : case "0" : coefA0=parseSafe(vals[1]); break;
					case "a1" : case "1" : coefA1=parseSafe(vals[1]); break;
					case "a2" : case "2" : coefA2=parseSafe(vals[1]); break;
					case "a3" : case "3" : coefA3=parseSafe(vals[1]); break;
					case "f" : case "face" :coefFace=parseSafe(vals[1]);break;
					case "v" : case "vol" : case "volume" : coefVol=parseSafe(vals[1]);break;
					case "fileout" : case "out" : pathout=vals[1]; break;
				default:
					System.err.println("Unknown coef name: "+vals[0]);
				}
			} else if(vals.length==1) {
				path = vals[0];
			}
		}

		// An explicit out= or fileout= argument always takes precedence over this derived name.
		if(pathout==null && path != null) {
			StringBuilder sb = new StringBuilder();
			// Only positive a0, face and vol coefficients go into the file name, written as whole
			// percents. For example, 0.125 becomes "12", because the cast truncates.
			if(coefA0>0) sb.append("_a0").append((int)(coefA0*100)).append("p");
			if(coefFace>0) sb.append("_face").append((int)(coefFace*100)).append("p");
			if(coefVol>0) sb.append("_vol").append((int)(coefVol*100)).append("p");

			sb.append("_exploded.obj");
			String suffix = sb.toString();
			// The regex replaces the last extension, so "mesh.off" with a0=0.5 becomes
			// "mesh_a050p_exploded.obj".
			pathout = path.replaceAll("[.][^.]*$", suffix);
			// With no dot in the path, nothing is replaced, so the suffix is appended: "mesh"
			// becomes "mesh_exploded.obj".
			if(!pathout.endsWith(suffix)) {
				pathout += suffix;
			}
		}
		

		// %3f sets a minimum width of 3, not a precision, so each value prints with the default
		// six decimals.
		System.err.println("Summary: cur=%3f a0=%3f a1=%3f a2=%3f a3=%3f face=%3f vol=%3f".formatted(coefCur, coefA0, coefA1, coefA2, coefA3, coefFace,coefVol));
		System.err.println("Output file: "+pathout);

		ruleEclatement.setCoefCur(coefCur);
		ruleEclatement.setCoefA0(coefA0);
		ruleEclatement.setCoefA1(coefA1);
		ruleEclatement.setCoefA2(coefA2);
		ruleEclatement.setCoefA3(coefA3);
		ruleEclatement.setCoefFace(coefFace);
		ruleEclatement.setCoefVol(coefVol);

		ruleEclatement2.setCoefCur(coefCur);
		ruleEclatement2.setCoefA0(coefA0);
		ruleEclatement2.setCoefA1(coefA1);
		ruleEclatement2.setCoefA2(coefA2);
		ruleEclatement2.setCoefA3(coefA3);
		ruleEclatement2.setCoefFace(coefFace);
		ruleEclatement2.setCoefVol(coefVol);


		// A path that does not exist is skipped without a message, and the size check below then
		// decides whether to go on.
		if(path != null) {
			File file = new File(path); 
			if(file.exists()) {
				System.err.println("Loading file: "+file+" ...");
				gvb.loadFile(file, FILEFORMAT.AUTO, new ConsoleJerboaSerializerMonitor());
				System.err.println("loading done with "+modeler.getGMap().size() + " dart(s)");
			}
		} else {
			System.err.println("No file identified in your input...");
			// Exit status 2 means no path argument at all. An empty map exits with 0 just below.
			System.exit(2);
		}
		
		
		JerboaGMap gmap = modeler.getGMap();
		if(gmap.size()==0) {
			System.err.println("Nothing to explode...");
			System.exit(0);
		}
		callPurposeOnVol(modeler,ruleEclatement2,pathout);
	}
	
	

	/**
	 * Counts <0,1,2> orbits by marking each unmarked dart's whole orbit, and prints each orbit's
	 * size. The finally block releases the marker even when markOrbit throws.
	 */
	private static int countVol(JerboaGMap gmap) throws JerboaException {
		JerboaOrbit orbit = JerboaOrbit.orbit(0,1,2);
		int vol = 0;
		
		JerboaMark marker = gmap.creatFreeMarker();
		try {
			for(JerboaDart dart : gmap) {
				if(dart.isNotMarked(marker)) {
					vol ++;
					List<JerboaDart> list = gmap.markOrbit(dart, orbit, marker);
					System.err.println("Volume: "+vol+" referee: "+dart+" size: "+list.size());
				}
			}
		}
		finally {
			gmap.freeMarker(marker);
		}
		return vol;
	}
	
	/**
	 * Measures one orbit on a throwaway marker, so the caller's marker keeps its own marks.
	 */
	private static int count(JerboaGMap gmap, JerboaDart dart, JerboaOrbit orbit) throws JerboaException {
		
		JerboaMark marker = gmap.creatFreeMarker();
		try {
			return gmap.markOrbit(dart, orbit, marker).size();
		}
		finally {
			gmap.freeMarker(marker);
		}
	}

	
	/**
	 * Spinner frames, picked by cur % 4 as the progress line redraws.
	 */
	static final char[] tab = new char[] { '|','/', '-', '\\' };

	private static void callPurposeOnVol(JerboaEclatement modeler, Eclatement2 rule,String pathout) throws JerboaException {
		JerboaGMap gmap = modeler.getGMap();
		JerboaOrbit orbit = JerboaOrbit.orbit(0,1,2);
		
		JerboaMark marker = gmap.creatFreeMarker();
		
		try {
			int compound = 0;
			
			System.err.println("Number of volumes: "+countVol(gmap));

			long start = System.currentTimeMillis();
			// The size is taken once before the loop. For example, cur=50 and size=200 give 25 %.
			// Multiplying by 100 before dividing keeps the integer result from truncating to 0.
			int size = gmap.size();
			int cur = 0;
			
			for(JerboaDart dart : gmap) {
				cur ++;
				if(dart.isNotMarked(marker)) {
					compound++;
					
					System.err.println("Find a new volume with dart: "+dart.getID()+"... ("+compound+")");
					System.err.println("VOLUME SIZE: "+count(gmap, dart, orbit));
					
					// The whole volume is marked before the rule runs, so the rest of its darts
					// are skipped later in this loop.
					gmap.markOrbit(dart, orbit, marker);
					
					
					JerboaInputHooks hooks = JerboaInputHooksAtomic.wrap(dart);
					rule.apply(gmap, hooks);
					
					System.err.println("explosion done.");
				}
				
				int percent = (100*cur)/size;
				System.err.print("Computation... "+percent+" % "+tab[cur % 4] + "\r");
				System.err.flush();
			}
			long end = System.currentTimeMillis();
			System.out.println("Whole OBJ done in " + (end-start)+" ms.");
			System.err.println("Export to output.obj...");
			OBJExporter exporter = new OBJExporter(modeler);
			try {
				exporter.save(new FileOutputStream(pathout));
				System.err.println("export done successfully.");
			} catch (FileNotFoundException e) {
				System.err.println("export failed:");
				e.printStackTrace();
			}
		}
		finally {
			gmap.freeMarker(marker);
		}
	}

	/**
	 * Follows the same pattern over whole <0,1,2,3> components, applied through applyRule. It
	 * derives its own output name, so "scene.OBJ" becomes "scene_exploded.obj".
	 */
	private static void callPurpose(JerboaEclatement modeler, JerboaRuleOperation rule,String path) throws JerboaException {
		JerboaGMap gmap = modeler.getGMap();
		JerboaOrbit orbit = JerboaOrbit.orbit(0,1,2,3);
		
		JerboaMark marker = gmap.creatFreeMarker();
		
		try {
			int compound = 0;
			long start = System.currentTimeMillis();
			
			for(JerboaDart dart : gmap) {
				if(dart.isNotMarked(marker)) {
					compound++;
					System.err.println("Find a new compound in gmap... ("+compound+")");
					
					gmap.markOrbit(dart, orbit, marker);	
					JerboaInputHooks hooks = JerboaInputHooksAtomic.wrap(dart);
					rule.applyRule(gmap, hooks);
					
					System.err.println("explosion done.");
				}
			}
			long end = System.currentTimeMillis();
			System.out.println("Whole OBJ done in " + (end-start)+" ms.");
			System.err.println("Export to output.obj...");
			OBJExporter exporter = new OBJExporter(modeler);
			try {
				String pathout = path.replaceAll(".[oO][bB][jJ]$", "_exploded.obj");
				exporter.save(new FileOutputStream(pathout));
				System.err.println("export done successfully.");
			} catch (FileNotFoundException e) {
				System.err.println("export failed:");
				e.printStackTrace();
			}
		}
		finally {
			gmap.freeMarker(marker);
		}
	}
	
}
