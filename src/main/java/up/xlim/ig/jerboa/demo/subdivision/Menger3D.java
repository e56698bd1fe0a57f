package up.xlim.ig.jerboa.demo.subdivision;

import java.util.ArrayList;
import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.duplication.Duplicate;
import up.xlim.ig.jerboa.demo.ebds.Point3;

/**
 * One Menger-sponge step on the hooked hexahedron (6 quads sewn by alpha2, free in alpha3): the
 * hexahedron and 19 Duplicates of it become the cubes of its 3x3x3 grid (trilinear in its 8
 * corners) but the centre one and the six face centre ones, sewn by alpha3 where they touch.
 */
public class Menger3D extends JerboaRuleScript {

	public Menger3D(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "Menger3D", "subdivision");
		// Empty orbit: the rule matches just the hooked dart, and the script walks the volume
		// itself.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(), 3);
		left.add(ln0);
		hooks.add(ln0);
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		// Anything but exactly one hook column is refused like a wrong volume.
		JerboaDart h = hooks.sizeCol() == 1 ? hooks.dart(0, 0) : null;
		if(h == null || !isHexahedron(gmap, h))
			throw new JerboaException("Menger3D: the hooked volume is not a hexahedron (6 quads sewn by alpha2, 48 darts, free in alpha3)");

		// corner labels: bit 1 along h's edge, bit 2 along the other edge of h's face, bit 4 across
		JerboaDart t = h.alpha(2).alpha(1).alpha(0).alpha(1).alpha(2);
		// t is the dart at corner 4, reached from h's face across to the opposite face by alpha2,
		// alpha1, alpha0, alpha1, alpha2.
		JerboaDart[] corner = { h, h.alpha(0), h.alpha(1).alpha(0), h.alpha(0).alpha(1).alpha(0),
				t, t.alpha(0), t.alpha(1).alpha(0), t.alpha(0).alpha(1).alpha(0) };
		// the 20 cubes: the hexahedron and its copies, their darts in the same (row) order
		List<List<JerboaDart>> cubes = new ArrayList<>();
		for(int c = 1; c < 20; c++) {
			JerboaRuleResult res = ((Duplicate)modeler.getRule("Duplicate")).applyRule(gmap, h);
			// The first result also holds h's own darts, so cube 0 is h's volume and 19 copies
			// follow, 20 cubes in all.
			if(c == 1)
				cubes.add(res.get(0));
			cubes.add(res.get(1));
		}
		List<JerboaDart> rows = cubes.get(0);
		Point3[] p = new Point3[8];
		int[] lab = new int[48], key = new int[48];
		// lab and key are indexed by row. key packs 3 bits per label; for example corner 0, edge
		// to 1, face to 2 gives 0 | 1<<3 | 2<<6 = 136.
		for(int l = 0; l < 8; l++) {
			p[l] = corner[l].ebd(0);
			// Each corner's orbit <1,2> holds 6 darts, and 8 corners times 6 cover all 48 rows.
			for(JerboaDart d : gmap.orbit(corner[l], JerboaOrbit.orbit(1,2)))
				lab[rows.indexOf(d)] = l;
		}
		// a dart is known by its corner, the next corner on its edge and the next one on its face
		for(int r = 0; r < 48; r++)
			key[r] = lab[r] | lab[rows.indexOf(rows.get(r).alpha(0))] << 3 | lab[rows.indexOf(rows.get(r).alpha(1).alpha(0))] << 6;

		// grid cell g = i + 3j + 9k (i along bit 1, j bit 2, k bit 4): its cube, or -1 where removed
		int[] grid = new int[27];
		// A cell is removed when two or three of its coordinates are 1 (the face centres and the
		// centre). The 20 kept cells take cubes 0 to 19 in g order, so h's volume lands in cell 0.
		for(int g = 0, n = 0; g < 27; g++)
			grid[g] = (g % 3 == 1 ? 1 : 0) + (g / 3 % 3 == 1 ? 1 : 0) + (g / 9 == 1 ? 1 : 0) <= 1 ? n++ : -1;
		int point = ((JerboaEclatement)modeler).getPoint().getID();
		for(int g = 0; g < 27; g++) {
			if(grid[g] < 0)
				continue;
			Point3[] q = new Point3[8];
			for(int l = 0; l < 8; l++)
				q[l] = trilinear(p, (g % 3 + (l & 1)) / 3.0, (g / 3 % 3 + (l >> 1 & 1)) / 3.0, (g / 9 + (l >> 2 & 1)) / 3.0);
			for(int r = 0; r < 48; r++)
				cubes.get(grid[g]).get(r).setEmbedding(point, q[lab[r]]);
		}

		// along each axis (label bit m, grid step s), a face where the bit is 1 is sewn to the facing
		// face of the next cube, where it is 0
		for(int m = 1, s = 1; m <= 4; m <<= 1, s *= 3) {
			// mm repeats bit m in all three labels, so a key holding all of mm is a dart of the
			// face where bit m is 1. For m = 2, mm = 2 | 16 | 128 = 146.
			int mm = m | m << 3 | m << 6;
			for(int r = 0; r < 48; r++) {
				if((key[r] & mm) != mm)
					continue;
				int r2 = 0;
				// r2 has the same labels with bit m cleared: the dart facing r on the opposite
				// face.
				while(key[r2] != (key[r] ^ mm))
					r2++;
				for(int g = 0; g < 27; g++)
					if(grid[g] >= 0 && g / s % 3 < 2 && grid[g + s] >= 0)
						cubes.get(grid[g]).get(r).setAlpha(3, cubes.get(grid[g + s]).get(r2));
			}
		}
		// No result darts are returned to the caller.
		return null;
	}

	/** 48 darts in 6 faces of 4 corners and 8 corners of 3 edges, closed, free in alpha3. */
	private static boolean isHexahedron(JerboaGMap gmap, JerboaDart h) {
		List<JerboaDart> vol = gmap.orbit(h, JerboaOrbit.orbit(0,1,2));
		if(vol.size() != 48)
			return false;
		for(JerboaDart d : vol)
			if(d.alpha(0) == d || d.alpha(1) == d || d.alpha(2) == d || d.alpha(3) != d
					|| gmap.orbit(d, JerboaOrbit.orbit(0,1)).size() != 8 || gmap.orbit(d, JerboaOrbit.orbit(1,2)).size() != 6)
				return false;
		return true;
	}

	/** The point at (u,v,w) in the hexahedron of corners p (label bits 1, 2, 4 for u, v, w). */
	private static Point3 trilinear(Point3[] p, double u, double v, double w) {
		Point3 q = new Point3(0, 0, 0);
		// The weights are products of u or 1-u, v or 1-v, and w or 1-w, so they sum to 1; (0,0,0)
		// gives p[0] and (1,1,1) gives p[7].
		for(int l = 0; l < 8; l++)
			q.add(new Point3(p[l]).scale(((l & 1) != 0 ? u : 1 - u) * ((l & 2) != 0 ? v : 1 - v) * ((l & 4) != 0 ? w : 1 - w)));
		return q;
	}
}
