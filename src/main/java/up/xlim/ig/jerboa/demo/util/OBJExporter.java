package up.xlim.ig.jerboa.demo.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaMark;
import up.jerboa.core.JerboaOrbit;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * Export OBJ de la G-carte du modeleur : une face OBJ par orbite face &lt;0,1&gt;, chaque coin
 * ayant sa propre ligne v (position pe si elle existe, sinon point), plus vt/vn/usemtl d'apres
 * les plongements pt, pn et pm.
 */
public class OBJExporter {

	private final JerboaEclatement modeler;

	public OBJExporter(JerboaEclatement modeler) {
		this.modeler = modeler;
	}

	/**
	 * Ecrit le fichier OBJ dans out, puis ferme le flux. Une erreur d'ecriture est signalee
	 * apres fermeture par une UncheckedIOException.
	 */
	public void save(OutputStream out) {
		JerboaGMap gmap = modeler.getGMap();
		int pointId = modeler.getPoint().getID();
		int orientId = modeler.getOrient().getID();
		int peId = modeler.getPe().getID();
		int pnId = modeler.getPn().getID();
		int ptId = modeler.getPt().getID();
		int pmId = modeler.getPm().getID();

		// UTF-8 writes the mtllib and usemtl names the same way whatever the platform default is.
		PrintWriter w = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
		// The marker is freed in finally, even if writing throws.
		JerboaMark mark = gmap.creatFreeMarker();
		try {
			for (String lib : modeler.getMTLLibs())
				w.println("mtllib " + lib);
			int nv = 0, nt = 0, nn = 0;
			String curMtl = null;
			for (JerboaDart d : gmap) {
				if (!d.isNotMarked(mark))
					continue;
				// The whole face is marked at once, so each face is written once, from the first
				// of its darts that is met.
				gmap.markOrbit(d, JerboaOrbit.orbit(0, 1), mark);

				// coins : depuis le brin d'orientation false de d (le sens du fichier lu), puis
				// alpha(0).alpha(1), ... jusqu'au retour (ou un alpha libre)
				JerboaDart start = Boolean.TRUE.equals(d.ebd(orientId)) ? d.alpha(1) : d;
				List<JerboaDart> corners = new ArrayList<>();
				JerboaDart cur = start;
				do {
					corners.add(cur);
					JerboaDart c0 = cur.alpha(0);
					// An open face stops at its free end, and corners holds the darts reached so
					// far.
					if (c0 == cur || c0.alpha(1) == c0)
						break;
					cur = c0.alpha(1);
				} while (cur != start);
				// With fewer than 3 corners there is no OBJ polygon; the face stays marked and is
				// not tried again.
				if (corners.size() < 3)
					continue;

				List<Point3> pos = new ArrayList<>(corners.size());
				boolean hasT = true, hasN = true;
				for (JerboaDart c : corners) {
					Point3 p = c.<Point3>ebd(peId);
					pos.add(p != null ? p : c.<Point3>ebd(pointId));
					// vt and vn lines are written only if every corner has one; a single missing
					// value drops them for the whole face.
					hasT &= c.ebd(ptId) != null;
					hasN &= c.ebd(pnId) != null;
				}
				if (pos.contains(null))
					continue; // face sans position : rien a ecrire

				String mtl = d.<String>ebd(pmId);
				// A face without pm keeps the last usemtl in force, since curMtl is never reset.
				if (mtl != null && !mtl.equals(curMtl)) {
					w.println("usemtl " + mtl);
					curMtl = mtl;
				}
				// Corners share no v line: each face adds its own, so after a triangle the next
				// face starts at index 4.
				for (Point3 p : pos)
					w.println("v " + xyz(p));
				if (hasT)
					for (JerboaDart c : corners)
						w.println("vt " + xyz(c.<Point3>ebd(ptId)));
				if (hasN)
					for (JerboaDart c : corners)
						w.println("vn " + xyz(c.<Point3>ebd(pnId)));

				StringBuilder f = new StringBuilder("f");
				for (int i = 0; i < corners.size(); i++) {
					// OBJ indices are 1-based and count across the whole file, hence the
					// pre-increment. The forms written are v, v/t, v/t/n and v//n.
					f.append(' ').append(++nv);
					if (hasT || hasN)
						f.append('/');
					if (hasT)
						f.append(++nt);
					if (hasN)
						f.append('/').append(++nn);
				}
				w.println(f);
			}
		} finally {
			gmap.freeMarker(mark);
			// close flushes the buffer and closes out. PrintWriter swallows IOExceptions, so
			// checking checkError afterwards is the only way to see them.
			w.close();
		}
		if (w.checkError())
			throw new UncheckedIOException(new IOException("OBJ export: error while writing the output stream"));
	}

	private static String xyz(Point3 p) {
		return p.getX() + " " + p.getY() + " " + p.getZ();
	}
}
