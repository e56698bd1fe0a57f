package up.xlim.ig.jerboa.demo.bridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaMark;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.exception.JerboaException;
import up.jerboa.util.ConsoleJerboaSerializerMonitor;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Color3;
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Chargement sans interface graphique de fichiers OBJ ou OFF dans la G-carte du modeleur : une
 * face par polygone, les faces etant cousues par alpha2 le long des aretes qu'elles partagent
 * (memes indices de sommets dans le fichier). Alpha3 reste libre.
 */
public class ViewerBridgeCLI {

	/**
	 * Highest alpha index walked by the orientation pass, alpha0 to alpha3.
	 */
	private static final int DIM = 3;

	private final JerboaEclatement modeler;

	/** Polygone lu : indices (a partir de 0) des sommets, des vt et des vn (-1 si absent). */
	private static class Face {
		/**
		 * For OFF polygons t and n are null; for OBJ, -1 marks a corner without vt or vn.
		 */
		final int[] v, t, n;
		final String mtl;

		Face(int[] v, int[] t, int[] n, String mtl) {
			this.v = v;
			this.t = t;
			this.n = n;
			this.mtl = mtl;
		}
	}

	public ViewerBridgeCLI(JerboaEclatement modeler) {
		this.modeler = modeler;
	}

	/**
	 * Ajoute le contenu du fichier a la G-carte du modeleur. AUTO choisit le format d'apres
	 * l'extension (.obj ou .off, sans tenir compte de la casse).
	 */
	public void loadFile(File file, FILEFORMAT format, ConsoleJerboaSerializerMonitor monitor) throws JerboaException {
		// A null format is treated as AUTO. The extension is checked before readability, so an
		// unknown extension is reported even for a missing file.
		if (format == null || format == FILEFORMAT.AUTO) {
			String name = file.getName().toLowerCase(Locale.ROOT);
			if (name.endsWith(".obj"))
				format = FILEFORMAT.OBJ;
			else if (name.endsWith(".off"))
				format = FILEFORMAT.OFF;
			else
				throw new JerboaException("Unknown file format for " + file + ": expected a .obj or .off extension");
		}
		if (!file.isFile() || !file.canRead())
			throw new JerboaException("Cannot read file: " + file);
		// Decoded as UTF-8 whatever the platform default is.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			if (format == FILEFORMAT.OBJ)
				readOBJ(in, file.getName(), monitor);
			else
				readOFF(in, file.getName(), monitor);
		} catch (IOException e) {
			throw new JerboaException("Error while reading " + file + ": " + e);
		}
	}

	/* ***********************************************************************
	 * OBJ
	 ************************************************************************/

	private void readOBJ(BufferedReader in, String name, ConsoleJerboaSerializerMonitor monitor) throws IOException, JerboaException {
		List<Point3> verts = new ArrayList<>();
		List<Point3> texs = new ArrayList<>();
		List<Normal3> norms = new ArrayList<>();
		List<Face> faces = new ArrayList<>();
		List<String> libs = new ArrayList<>();
		String mtl = null;
		String line;
		int lineNo = 0;
		while ((line = in.readLine()) != null) {
			lineNo++;
			String[] tk = tokens(line);
			if (tk.length == 0)
				continue;
			try {
				switch (tk[0]) {
				case "v":
					// A v line with fewer than three numbers throws ArrayIndexOutOfBounds,
					// reported as a malformed line; extra tokens are ignored.
					verts.add(new Point3(num(tk[1]), num(tk[2]), num(tk[3])));
					break;
				case "vt":
					// Missing coordinates default to 0: "vt 0.5" gives (0.5, 0, 0).
					texs.add(new Point3(num(tk[1]), tk.length > 2 ? num(tk[2]) : 0, tk.length > 3 ? num(tk[3]) : 0));
					break;
				case "vn":
					norms.add(new Normal3(num(tk[1]), num(tk[2]), num(tk[3])));
					break;
				case "f":
					// Only the counts read so far are passed, so a face may only refer to elements
					// defined above it, and relative indices count back from that point.
					faces.add(parseOBJFace(tk, verts.size(), texs.size(), norms.size(), mtl));
					break;
				case "usemtl":
					// usemtl with no name clears the material for the faces that follow.
					mtl = tk.length > 1 ? tk[1] : null;
					break;
				case "mtllib":
					for (int i = 1; i < tk.length; i++)
						libs.add(tk[i]);
					break;
				default: // o, g, s, ... ignores
				}
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				// lineNo counts every line, blank and comment lines included.
				throw new JerboaException(name + ":" + lineNo + ": malformed line: " + line.trim());
			} catch (JerboaException e) {
				throw new JerboaException(name + ":" + lineNo + ": " + e.getMessage());
			}
		}
		// Faces are built only once the whole file is read, so sewing sees every polygon.
		int built = build(verts, texs, norms, faces);
		modeler.setMTLLibs(libs);
		message(monitor, "OBJ: " + verts.size() + " vertices, " + built + " faces" + skipped(faces.size() - built));
	}

	private static Face parseOBJFace(String[] tk, int nv, int nt, int nn, String mtl) throws JerboaException {
		int n = tk.length - 1;
		int[] v = new int[n], t = new int[n], no = new int[n];
		for (int i = 0; i < n; i++) {
			// Limit -1 keeps empty fields: "3//5" gives ["3", "", "5"], so an empty vt field means
			// no texture.
			String[] p = tk[i + 1].split("/", -1);
			if (p.length > 3)
				throw new JerboaException("malformed face corner: " + tk[i + 1]);
			v[i] = index(p[0], nv, "vertex");
			t[i] = p.length > 1 && !p[1].isEmpty() ? index(p[1], nt, "texture") : -1;
			no[i] = p.length > 2 && !p[2].isEmpty() ? index(p[2], nn, "normal") : -1;
		}
		return new Face(v, t, no, mtl);
	}

	/** Indice OBJ (a partir de 1, negatif = relatif a la fin) ramene a partir de 0. */
	private static int index(String s, int count, String what) throws JerboaException {
		int i = Integer.parseInt(s);
		// Example with count 10: 1 gives 0, 10 gives 9, -1 gives 9, -10 gives 0; 0, 11 and -11 are
		// refused.
		int r = i > 0 ? i - 1 : count + i;
		if (i == 0 || r < 0 || r >= count)
			throw new JerboaException("invalid " + what + " index " + s + " (" + count + " defined so far)");
		return r;
	}

	/* ***********************************************************************
	 * OFF
	 ************************************************************************/

	private void readOFF(BufferedReader in, String name, ConsoleJerboaSerializerMonitor monitor) throws IOException, JerboaException {
		String[] tk = nextTokens(in, name);
		// The header must be the exact token OFF; the counts may follow on the same line or on the
		// next one.
		if (!tk[0].equals("OFF"))
			throw new JerboaException(name + ": missing OFF header");
		if (tk.length == 1)
			tk = nextTokens(in, name);
		else
			tk = java.util.Arrays.copyOfRange(tk, 1, tk.length);
		try {
			int nv = Integer.parseInt(tk[0]);
			// A third count, if present, is read past and ignored.
			int nf = Integer.parseInt(tk[1]);
			if (nv < 0 || nf < 0)
				throw new JerboaException(name + ": negative counts in OFF header");
			List<Point3> verts = new ArrayList<>(nv);
			for (int i = 0; i < nv; i++) {
				tk = nextTokens(in, name);
				verts.add(new Point3(num(tk[0]), num(tk[1]), num(tk[2])));
			}
			List<Face> faces = new ArrayList<>(nf);
			for (int f = 0; f < nf; f++) {
				tk = nextTokens(in, name);
				int n = Integer.parseInt(tk[0]);
				if (n < 0)
					throw new JerboaException(name + ": face " + f + ": negative corner count");
				int[] v = new int[n];
				for (int i = 0; i < n; i++) {
					// OFF indices are already 0-based; tokens after the n indices are ignored.
					v[i] = Integer.parseInt(tk[i + 1]);
					if (v[i] < 0 || v[i] >= nv)
						throw new JerboaException(name + ": face " + f + ": invalid vertex index " + v[i] + " (" + nv + " vertices)");
				}
				faces.add(new Face(v, null, null, null));
			}
			int built = build(verts, List.of(), List.of(), faces);
			message(monitor, "OFF: " + nv + " vertices, " + built + " faces" + skipped(nf - built));
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			// tk holds the last token line read, which locates the error.
			throw new JerboaException(name + ": malformed OFF content near: " + String.join(" ", tk));
		}
	}

	/** Prochaine ligne non vide (commentaires retires), decoupee ; fin de fichier = erreur. */
	private static String[] nextTokens(BufferedReader in, String name) throws IOException, JerboaException {
		String line;
		while ((line = in.readLine()) != null) {
			String[] tk = tokens(line);
			if (tk.length > 0)
				return tk;
		}
		throw new JerboaException(name + ": unexpected end of OFF file");
	}

	/* ***********************************************************************
	 * Construction de la G-carte
	 ************************************************************************/

	/**
	 * Cree une face par polygone (2n brins pour n coins), coud par alpha2 les aretes partagees
	 * puis pose les plongements. Les polygones de moins de 3 coins sont ignores.
	 * @return le nombre de faces creees
	 */
	private int build(List<Point3> verts, List<Point3> texs, List<Normal3> norms, List<Face> faces) {
		JerboaGMap gmap = modeler.getGMap();
		int pointId = modeler.getPoint().getID();
		int colId = modeler.getColor().getID();
		int orId = modeler.getOrient().getID();
		int nId = modeler.getNormal().getID();
		int peId = modeler.getPe().getID();
		int pnId = modeler.getPn().getID();
		int ptxId = modeler.getPt().getID();
		int pmId = modeler.getPm().getID();

		List<JerboaDart> created = new ArrayList<>();
		// arete {u,v} -> brins de la premiere face en u et en v (null une fois cousue)
		Map<Long, JerboaDart[]> edges = new HashMap<>();
		int built = 0;
		for (Face f : faces) {
			int n = f.v.length;
			// Polygons with fewer than 3 corners get no darts and are not counted, although their
			// indices were already validated.
			if (n < 3)
				continue;
			built++;
			List<Point3> poly = new ArrayList<>(n);
			for (int i = 0; i < n; i++)
				poly.add(verts.get(f.v[i]));
			// One random color per polygon.
			Color3 color = Color3.randomColor();
			Normal3 normal = Normal3.computeNewellMethod(poly);
			JerboaDart[] a = new JerboaDart[n], b = new JerboaDart[n];
			for (int i = 0; i < n; i++) {
				// a[i] lies on the edge arriving at corner i, b[i] on the edge leaving it; alpha1
				// joins them.
				a[i] = gmap.addNode();
				b[i] = gmap.addNode();
				a[i].setAlpha(1, b[i]);
				for (JerboaDart d : new JerboaDart[] { a[i], b[i] }) {
					created.add(d);
					// Every dart of one file vertex, in every face, gets the same Point3 object
					// from verts until the pass below.
					d.setEmbedding(pointId, poly.get(i));
					d.setEmbedding(colId, color);
					// a darts get true and b darts false; the orientation pass overwrites both.
					d.setEmbedding(orId, d == a[i]);
					d.setEmbedding(nId, normal);
					d.setEmbedding(peId, null);
					d.setEmbedding(pnId, f.n != null && f.n[i] >= 0 ? new Normal3(norms.get(f.n[i])) : null);
					d.setEmbedding(ptxId, f.t != null && f.t[i] >= 0 ? new Point3(texs.get(f.t[i])) : null);
					d.setEmbedding(pmId, f.mtl);
				}
			}
			for (int i = 0; i < n; i++) {
				int j = (i + 1) % n;
				b[i].setAlpha(0, a[j]);
				// The key pairs darts by vertex: b[i] is at f.v[i], a[j] at f.v[j].
				sew(edges, f.v[i], b[i], f.v[j], a[j]);
			}
		}

		// un Point3 propre a chaque sommet topologique <1,2,3> (meme valeur : meme sommet du fichier)
		JerboaMark mark = gmap.creatFreeMarker();
		try {
			for (JerboaDart d : created) {
				if (d.isNotMarked(mark)) {
					// A copy, so the verts list's objects are no longer embedded.
					Point3 p = new Point3(d.<Point3>ebd(pointId));
					for (JerboaDart e : gmap.markOrbit(d, JerboaOrbit.orbit(1, 2, 3), mark))
						e.setEmbedding(pointId, p);
				}
			}
		} finally {
			gmap.freeMarker(mark);
		}

		// orientation alternee par composante connexe (en cas de conflit, la premiere valeur reste)
		Map<JerboaDart, Boolean> seen = new IdentityHashMap<>();
		ArrayDeque<JerboaDart> queue = new ArrayDeque<>();
		for (JerboaDart s : created) {
			if (seen.containsKey(s))
				continue;
			seen.put(s, Boolean.TRUE);
			// Each component starts at true on the first created dart met in creation order.
			s.setEmbedding(orId, Boolean.TRUE);
			queue.add(s);
			while (!queue.isEmpty()) {
				JerboaDart cur = queue.poll();
				boolean o = seen.get(cur);
				for (int i = 0; i <= DIM; i++) {
					JerboaDart nb = cur.alpha(i);
					// nb != cur skips free alphas. A dart keeps the value from the neighbour that
					// reached it first.
					if (nb != cur && !seen.containsKey(nb)) {
						seen.put(nb, !o);
						nb.setEmbedding(orId, !o);
						queue.add(nb);
					}
				}
			}
		}
		return built;
	}

	/**
	 * Arete de du (sommet u) a dv (sommet v) : memorisee a sa premiere occurrence, cousue par
	 * alpha2 a la deuxieme, laissee libre ensuite. Une arete degeneree (u == v) reste libre.
	 */
	private static void sew(Map<Long, JerboaDart[]> edges, int u, JerboaDart du, int v, JerboaDart dv) {
		if (u == v)
			return;
		// Ordering u < v gives one key whatever the direction of travel; swapping the darts keeps
		// du at u.
		if (u > v) {
			int t = u; u = v; v = t;
			JerboaDart td = du; du = dv; dv = td;
		}
		// Indices are non-negative, so v only fills the low 32 bits: u=2, v=7 gives 2*2^32+7.
		long key = ((long) u << 32) | v;
		JerboaDart[] prev = edges.get(key);
		if (prev == null)
			edges.put(key, new JerboaDart[] { du, dv });
		else if (prev[0] != null) {
			// prev[0] and du both lie at u, prev[1] and dv at v, so alpha2 joins darts of the same
			// vertex whichever way each face runs along the edge.
			prev[0].setAlpha(2, du);
			prev[1].setAlpha(2, dv);
			// Nulling marks the edge as used: a third face on it stays free.
			prev[0] = prev[1] = null;
		}
	}

	/* ***********************************************************************
	 * Utilitaires
	 ************************************************************************/

	/** Mots de la ligne, commentaire (#...) retire. */
	private static String[] tokens(String line) {
		// A '#' anywhere cuts the line, even inside a token.
		int c = line.indexOf('#');
		if (c >= 0)
			line = line.substring(0, c);
		line = line.trim();
		return line.isEmpty() ? new String[0] : line.split("\\s+");
	}

	private static double num(String s) {
		// Bad text throws NumberFormatException, which the readers turn into a malformed-line
		// error.
		return Double.parseDouble(s);
	}

	private static String skipped(int n) {
		return n > 0 ? " (" + n + " polygon(s) with fewer than 3 corners ignored)" : "";
	}

	private static void message(ConsoleJerboaSerializerMonitor monitor, String msg) {
		// The monitor is optional.
		if (monitor != null)
			monitor.setMessage(msg);
	}
}
