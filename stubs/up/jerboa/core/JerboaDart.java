/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core;

/** A dart: an id, one neighbour per dimension (itself when free) and one value per embedding. */
public class JerboaDart {
	private final JerboaGMap gmap;
	private final int id;
	final JerboaDart[] alpha;
	final Object[] ebds;

	JerboaDart(JerboaGMap gmap, int id, int dim, int ebdCount) {
		this.gmap = gmap;
		this.id = id;
		this.alpha = new JerboaDart[dim + 1];
		for (int i = 0; i <= dim; i++)
			alpha[i] = this;
		this.ebds = new Object[ebdCount];
	}

	public int getID() {
		return id;
	}

	public JerboaDart alpha(int dim) {
		return alpha[dim];
	}

	@SuppressWarnings("unchecked")
	public <T> T ebd(int ebdId) {
		return (T) ebds[ebdId];
	}

	/** The value of the embedding of that name. */
	public <T> T ebd(String ebdName) {
		for (JerboaEmbeddingInfo info : gmap.getEmbeddings())
			if (info.getName().equals(ebdName))
				return ebd(info.getID());
		throw new IllegalArgumentException("no embedding " + ebdName);
	}

	/** Links this dart and other by alpha dim; their former neighbours in dim become free. */
	public void setAlpha(int dim, JerboaDart other) {
		alpha[dim].alpha[dim] = alpha[dim];
		other.alpha[dim].alpha[dim] = other.alpha[dim];
		alpha[dim] = other;
		other.alpha[dim] = this;
	}

	/** Sets the value of this dart alone. */
	public void setEmbedding(int ebdId, Object value) {
		ebds[ebdId] = value;
	}

	public boolean isNotMarked(JerboaMark mark) {
		return !mark.marked.contains(this);
	}

	@Override
	public String toString() {
		return "dart " + id;
	}
}
