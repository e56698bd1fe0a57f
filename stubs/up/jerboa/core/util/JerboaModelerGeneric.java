/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.core.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import up.jerboa.core.JerboaEmbeddingInfo;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaRuleOperation;

/** A modeler: its dimension, embeddings, rules by name and G-map. */
public class JerboaModelerGeneric {
	private final int dim;
	private List<JerboaEmbeddingInfo> ebds = List.of();
	private final Map<String, JerboaRuleOperation> rules = new LinkedHashMap<>();
	private JerboaGMap gmap;

	public JerboaModelerGeneric(int dim) {
		this.dim = dim;
		this.gmap = new JerboaGMap(dim, ebds);
	}

	/** Numbers the embeddings in the given order and starts an empty G-map. */
	public void registerEbdsAndResetGMAP(JerboaEmbeddingInfo... infos) {
		for (int i = 0; i < infos.length; i++)
			infos[i].setID(i);
		ebds = Arrays.asList(infos);
		gmap = new JerboaGMap(dim, ebds);
	}

	public void registerRule(JerboaRuleOperation rule) {
		rules.put(rule.getName(), rule);
	}

	/** The rule of that name, or null. */
	public JerboaRuleOperation getRule(String name) {
		return rules.get(name);
	}

	public JerboaGMap getGMap() {
		return gmap;
	}
}
