/*
 * Holds an RGBA color as four floats and derives new colors from it: a lighter one, a random one,
 * averages of two colors or of a list, and one read from the console through Point3's shared
 * prompt and parser.
 */
package up.xlim.ig.jerboa.demo.ebds;

import java.util.List;
import java.util.Random;

/** Couleur RGBA, composantes dans [0,1]. */
public class Color3 {

	/**
	 * One generator shared by every randomColor call, which draws r, g and b independently and
	 * leaves alpha at 1.
	 */
	private static final Random random = new Random();

	private float r, g, b, a;

	public Color3(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public Color3(float r, float g, float b) {
		this(r, g, b, 1);
	}

	public float getR() { return r; }
	public float getG() { return g; }
	public float getB() { return b; }
	public float getA() { return a; }

	public void setA(float a) {
		this.a = a;
	}

	/** Couleur plus claire : chaque composante va a mi-chemin du blanc. */
	public Color3 brighter() {
		// For example r = 0.2 gives (1 + 0.2) / 2 = 0.6, while alpha is kept unchanged.
		return new Color3((1 + r) / 2, (1 + g) / 2, (1 + b) / 2, a);
	}

	public static Color3 randomColor() {
		return new Color3(random.nextFloat(), random.nextFloat(), random.nextFloat());
	}

	public static Color3 middle(Color3 c1, Color3 c2) {
		return new Color3((c1.r + c2.r) / 2, (c1.g + c2.g) / 2, (c1.b + c2.b) / 2, (c1.a + c2.a) / 2);
	}

	public static Color3 middle(List<Color3> colors) {
		float r = 0, g = 0, b = 0, a = 0;
		for (Color3 c : colors) {
			r += c.r;
			g += c.g;
			b += c.b;
			a += c.a;
		}
		// An empty list gives n = 0, so every component becomes 0f / 0, which is NaN.
		int n = colors.size();
		return new Color3(r / n, g / n, b / n, a / n);
	}

	/** Demande "r g b" : ligne vide, la couleur donnee ; fin d'entree, null. */
	public static Color3 askColor(Color3 def) {
		while (true) {
			String line = Point3.ask("Color (r g b in [0,1]) [" + def + "] ");
			if (line == null)
				return null;
			if (line.isBlank())
				return def;
			// A line that is not exactly three numbers makes parse return null, and the loop asks
			// again; the new color gets alpha 1.
			double[] v = Point3.parse(line, 3);
			if (v != null)
				return new Color3((float) v[0], (float) v[1], (float) v[2]);
		}
	}

	@Override
	public String toString() {
		// Alpha is left out, so this is the "r g b" form that askColor shows as its default.
		return r + " " + g + " " + b;
	}
}
