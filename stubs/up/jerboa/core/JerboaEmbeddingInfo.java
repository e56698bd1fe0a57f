/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

/** An embedding: a name, the orbit that shares one value, the value type; the id is given at registration. */
public class JerboaEmbeddingInfo {
	private final String name;
	private final JerboaOrbit orbit;
	private int id = -1;

	public JerboaEmbeddingInfo(String name, JerboaOrbit orbit, Class<?> type) {
		this.name = name;
		this.orbit = orbit;
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public JerboaOrbit getOrbit() {
		return orbit;
	}
}
