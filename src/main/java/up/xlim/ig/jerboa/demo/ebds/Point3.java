package up.xlim.ig.jerboa.demo.ebds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import up.jerboa.core.JerboaDart;

/**
 * Point (ou vecteur) de l'espace : plongement des positions. Les operations d'instance (add,
 * scale, normalize) modifient ce point et le renvoient ; addConst renvoie un nouveau point.
 */
public class Point3 {

	/**
	 * Protected so Normal3 can sum into the fields directly.
	 */
	protected double x, y, z;

	public Point3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Point3(Point3 p) {
		this(p.x, p.y, p.z);
	}

	/** Vecteur de a vers b. */
	public Point3(Point3 a, Point3 b) {
		this(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }

	public Point3 add(Point3 p) {
		x += p.x;
		y += p.y;
		z += p.z;
		return this;
	}

	public Point3 addConst(Point3 p) {
		return new Point3(this).add(p);
	}

	public Point3 scale(double s) {
		x *= s;
		y *= s;
		z *= s;
		return this;
	}

	/** Mise a l'echelle composante par composante. */
	public Point3 scale(Point3 s) {
		x *= s.x;
		y *= s.y;
		z *= s.z;
		return this;
	}

	public double norm() {
		return Math.sqrt(dot(this));
	}

	/** Un vecteur nul reste nul. */
	public Point3 normalize() {
		double n = norm();
		return n == 0 ? this : scale(1 / n);
	}

	public double dot(Point3 p) {
		return x * p.x + y * p.y + z * p.z;
	}

	public Point3 cross(Point3 p) {
		return new Point3(y * p.z - z * p.y, z * p.x - x * p.z, x * p.y - y * p.x);
	}

	/** Angle signe (radians) de a vers b, mesure autour de ce vecteur pris comme axe. */
	public double angle(Point3 a, Point3 b) {
		// Only the axis's direction counts. Result in (-pi, pi]: with axis +z, a = (1,0,0), b =
		// (0,1,0) gives pi/2, and swapping a and b gives -pi/2.
		Point3 axis = new Point3(this).normalize();
		return Math.atan2(a.cross(b).dot(axis), a.dot(b));
	}

	/** Vrai si ce point est dans la boite (bords compris) de coins opposes a et b, dans tout ordre. */
	public boolean isInsideVol(Point3 a, Point3 b) {
		return Math.min(a.x, b.x) <= x && x <= Math.max(a.x, b.x) && Math.min(a.y, b.y) <= y
				&& y <= Math.max(a.y, b.y) && Math.min(a.z, b.z) <= z && z <= Math.max(a.z, b.z);
	}

	public static Point3 middle(Point3 a, Point3 b) {
		return new Point3((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	public static Point3 middle(List<? extends Point3> points) {
		Point3 res = new Point3(0, 0, 0);
		for (Point3 p : points)
			res.add(p);
		// An empty list scales (0,0,0) by 1/0 = Infinity, giving NaN coordinates.
		return res.scale(1.0 / points.size());
	}

	/** Barycentre des points ponderes par les coefficients de meme rang. */
	public static Point3 barycenter(List<Point3> points, List<Double> coefs) {
		Point3 res = new Point3(0, 0, 0);
		double sum = 0;
		for (int i = 0; i < points.size(); i++) {
			// Each point is copied before scaling, so the inputs are unchanged; coefs must be at
			// least as long as points.
			res.add(new Point3(points.get(i)).scale(coefs.get(i)));
			sum += coefs.get(i);
		}
		// Example: (0,0,0) with weight 1 and (3,0,0) with weight 2 give (2,0,0). Weights summing
		// to 0 give infinite or NaN coordinates.
		return res.scale(1 / sum);
	}

	/** Rotation de p d'un angle (radians) autour de l'axe passant par l'origine (Rodrigues). */
	public static Point3 rotation(Point3 p, Point3 axis, double angle) {
		Point3 k = new Point3(axis).normalize();
		double c = Math.cos(angle), s = Math.sin(angle);
		// p cos + (k x p) sin + k (k.p)(1 - cos); the axis need not be unit. Example: p = (1,0,0),
		// axis +z, angle pi/2 gives (0,1,0).
		return new Point3(p).scale(c).add(k.cross(p).scale(s)).add(new Point3(k).scale(k.dot(p) * (1 - c)));
	}

	/** Normale (Newell) de la face du brin, calculee sur le plongement de ce nom. */
	public static Point3 computeNormal(JerboaDart dart, String ebdName) {
		return Normal3.computeNewellMethod(dart, ebdName);
	}

	private static BufferedReader in;
	private static InputStream source;

	/** Affiche la question et lit une ligne sur l'entree standard ; null en fin d'entree. */
	static String ask(String prompt) {
		System.out.print(prompt);
		System.out.flush();
		try {
			// One reader is kept across calls because it buffers ahead: a new reader per call
			// would lose lines already read. It is rebuilt only when System.in has been replaced.
			if (source != System.in) {
				source = System.in;
				in = new BufferedReader(new InputStreamReader(System.in));
			}
			return in.readLine();
		} catch (IOException e) {
			// A read error ends up like end of input.
			return null;
		}
	}

	static double[] parse(String line, int n) {
		// Any run of whitespace, commas or semicolons separates values: "1, 2;3" gives three
		// parts. A leading comma makes an empty first part, which fails to parse.
		String[] parts = line.trim().split("[\\s,;]+");
		// A wrong count or a non-number gives null, and the ask loops prompt again.
		if (parts.length != n)
			return null;
		double[] res = new double[n];
		try {
			for (int i = 0; i < n; i++)
				res[i] = Double.parseDouble(parts[i]);
		} catch (NumberFormatException e) {
			return null;
		}
		return res;
	}

	/** Demande "x y z" : ligne vide, defaut ; fin d'entree, null. */
	public static Point3 askPoint(String msg, Point3 def) {
		while (true) {
			String line = ask(msg + " [" + def + "] ");
			if (line == null)
				return null;
			if (line.isBlank())
				return def;
			double[] v = parse(line, 3);
			if (v != null)
				return new Point3(v[0], v[1], v[2]);
		}
	}

	/** Demande un reel : ligne vide ou fin d'entree, defaut. */
	public static double askDouble(String msg, double def) {
		while (true) {
			String line = ask(msg + " [" + def + "] ");
			// Unlike askPoint and askColor, end of input returns the default, not null.
			if (line == null || line.isBlank())
				return def;
			double[] v = parse(line, 1);
			if (v != null)
				return v[0];
		}
	}

	@Override
	public String toString() {
		// Same "x y z" form that askPoint reads, so a shown default can be typed back.
		return x + " " + y + " " + z;
	}
}
