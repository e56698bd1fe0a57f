package up.xlim.ig.jerboa.demo.util;

import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.Map;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaInputHooks;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.JerboaRuleScript;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;

/**
 * Rebuilds the orient flags of the hooked connected component: the hooked dart keeps its flag and
 * every alpha neighbour gets the opposite one (SetOrient on each dart). A component where that is
 * impossible (not orientable) is refused before any change.
 */
public class RegenOrient extends JerboaRuleScript {

	public RegenOrient(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "RegenOrient", "util");
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2,3), 3);
		left.add(ln0);
		hooks.add(ln0);
	}

	public int reverseAssoc(int i) {
		return -1;
	}

	public int attachedNode(int i) {
		return -1;
	}

	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(n0);
		return applyRule(gmap, ____jme_hooks);
	}

	/**
	 * Exactly one hooked dart is accepted; any other count is refused before the gmap is read.
	 */
	@Override
	public JerboaRuleResult apply(JerboaGMap gmap, JerboaInputHooks hooks) throws JerboaException {
		if (hooks.sizeCol() != 1)
			throw new JerboaException("RegenOrient: expects one hooked dart");
		JerboaDart n0 = hooks.dart(0, 0);
		// Breadth first from the hook: every flag is known before the first one is written.
		Map<JerboaDart, Boolean> flags = new IdentityHashMap<JerboaDart, Boolean>();
		ArrayDeque<JerboaDart> queue = new ArrayDeque<JerboaDart>();
		// A dart with no orient flag is treated as false, so the hook then starts the walk with
		// false.
		flags.put(n0, Boolean.TRUE.equals(n0.ebd(2)));
		queue.add(n0);
		while (!queue.isEmpty()) {
			JerboaDart d = queue.poll();
			boolean other = !flags.get(d);
			for (int i = 0; i <= 3; i++) {
				JerboaDart v = d.alpha(i);
				// A free link points back at the dart itself; it is skipped so that a dart is
				// never asked to differ from itself.
				if (v == d)
					continue;
				// putIfAbsent returns the flag already given to v. A second visit that needs the
				// opposite flag means no alternating assignment exists, and the rule stops while
				// nothing has been written yet.
				Boolean f = flags.putIfAbsent(v, other);
				if (f == null)
					queue.add(v);
				else if (f != other)
					throw new JerboaException("RegenOrient: the connected component is not orientable");
			}
		}
		// Writing starts only once the whole component has been walked. A refusal therefore never
		// leaves it half reoriented.
		SetOrient rule = (SetOrient) modeler.getRule("SetOrient");
		for (Map.Entry<JerboaDart, Boolean> e : flags.entrySet())
			rule.applyRule(gmap, e.getKey(), e.getValue());
		return null;
	}
}
