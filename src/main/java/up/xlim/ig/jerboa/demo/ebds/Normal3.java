package up.xlim.ig.jerboa.demo.ebds;

import java.util.ArrayList;
import java.util.List;

import up.jerboa.core.JerboaDart;

/** Normale d'une face : un Point3 que les regles normalisent. */
public class Normal3 extends Point3 {

	public Normal3() {
		super(0, 0, 0);
	}

	public Normal3(double x, double y, double z) {
		super(x, y, z);
	}

	public Normal3(Point3 p) {
		super(p);
	}

	/** Normale unitaire du triangle (a, b, c). */
	public static Normal3 compute(Point3 a, Point3 b, Point3 c) {
		// Cross product of ab and ac: (a, b, c) counterclockwise seen from +z gives +z. A
		// degenerate triangle gives the zero vector, which normalize leaves as is.
		Normal3 n = new Normal3(new Point3(a, b).cross(new Point3(a, c)));
		n.normalize();
		return n;
	}

	/** Normale unitaire de Newell du polygone. */
	public static Normal3 computeNewellMethod(List<? extends Point3> poly) {
		Normal3 n = new Normal3();
		for (int i = 0; i < poly.size(); i++) {
			// The modulo pairs the last point with the first, closing the polygon.
			Point3 a = poly.get(i), b = poly.get((i + 1) % poly.size());
			// For the unit square (0,0,0), (1,0,0), (1,1,0), (0,1,0) the sums are (0, 0, 2),
			// normalized to (0, 0, 1).
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		n.normalize();
		return n;
	}

	/**
	 * Normale de Newell de la face du brin, parcourue par alpha0 puis alpha1 depuis le brin
	 * d'orientation false de son sommet (le sens du fichier lu) : la meme pour tous les brins de la face.
	 */
	public static Normal3 computeNewellMethod(JerboaDart dart) {
		return computeNewellMethod(dart, "point");
	}

	static Normal3 computeNewellMethod(JerboaDart dart, String ebdName) {
		List<Point3> poly = new ArrayList<>();
		// A dart with orient true starts from its alpha1 neighbour, so both darts of a vertex give
		// the same walk.
		JerboaDart start = Boolean.TRUE.equals(dart.ebd("orient")) ? dart.alpha(1) : dart;
		JerboaDart cur = start;
		do {
			poly.add(cur.<Point3>ebd(ebdName));
			cur = cur.alpha(0).alpha(1);
		} while (cur != start && cur.alpha(0) != cur && poly.size() <= 1000000);
		return computeNewellMethod(poly);
	}
}
