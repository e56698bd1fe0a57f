/*
 * Defines a rewriting rule on a generalized map that joins two surfaces, hooked at darts haut and
 * bas, by a band of new darts. The constructor builds a left pattern of two hooked <0,1,2> orbits
 * and a right pattern where both keep their darts but lose their α2 links, which are rewired
 * through four new nodes n0–n3. Embedding expressions compute color and orientation for the new
 * darts by reading the matched row through the shared curleftPattern field. evalPrecondition
 * rejects rows whose two hooks carry equal orientations.
 */
package up.xlim.ig.jerboa.demo.extrusion;

import java.util.List;

import up.jerboa.core.JerboaDart;
import up.jerboa.core.JerboaGMap;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.JerboaRuleOperation;
import up.jerboa.core.JerboaRuleResult;
import up.jerboa.core.rule.JerboaInputHooksGeneric;
import up.jerboa.core.rule.JerboaRowPattern;
import up.jerboa.core.rule.JerboaRuleExpression;
import up.jerboa.core.rule.JerboaRuleNode;
import up.jerboa.core.util.JerboaRuleGenerated;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.JerboaEclatement;
import up.xlim.ig.jerboa.demo.ebds.Color3;

public class LinkidentOneSurface extends JerboaRuleGenerated {
	/**
	 * Row being processed. Each expression's compute stores its leftPattern here before calling
	 * haut() or bas(), which read it, so those helpers only see the right row inside compute.
	 */
	private transient JerboaRowPattern curleftPattern;
	
	public LinkidentOneSurface(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "LinkidentOneSurface", "extrusion");
		// Indices 0 and 1 are the hook order that applyRule uses: haut first, bas second.
		JerboaRuleNode lhaut = new JerboaRuleNode("haut", 0, JerboaOrbit.orbit(0,1,2), 3);
		JerboaRuleNode lbas = new JerboaRuleNode("bas", 1, JerboaOrbit.orbit(0,1,2), 3);

		left.add(lhaut);
		left.add(lbas);
		
		hooks.add(lhaut);
		hooks.add(lbas);
		// On the right, bas takes index 0 and haut index 1. The -1 in place of α2 drops their old
		// α2 links so they can be tied to n3 and n0.
		JerboaRuleNode rbas = new JerboaRuleNode("bas", 0, JerboaOrbit.orbit(0,1,-1), 3);
		JerboaRuleNode rhaut = new JerboaRuleNode("haut", 1, JerboaOrbit.orbit(0,1,-1), 3);
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 2, JerboaOrbit.orbit(0,-1,3), 3,
				new LinkidentOneSurfaceExprRn0color(),
				new LinkidentOneSurfaceExprRn0orient());
		JerboaRuleNode rn1 = new JerboaRuleNode("n1", 3, JerboaOrbit.orbit(-1,2,3), 3,
				new LinkidentOneSurfaceExprRn1orient());
		JerboaRuleNode rn2 = new JerboaRuleNode("n2", 4, JerboaOrbit.orbit(-1,2,3), 3,
				new LinkidentOneSurfaceExprRn2orient());
		JerboaRuleNode rn3 = new JerboaRuleNode("n3", 5, JerboaOrbit.orbit(0,-1,3), 3,
				new LinkidentOneSurfaceExprRn3orient());

		right.add(rbas);
		right.add(rhaut);
		right.add(rn0);
		right.add(rn1);
		right.add(rn2);
		right.add(rn3);

		// Builds the chain haut–α2–n0–α1–n1–α0–n2–α1–n3–α2–bas, so each matched dart gets new
		// darts bridging its surface to the other.
		rn1.setAlpha(0, rn2);
		rn1.setAlpha(1, rn0);
		rn2.setAlpha(1, rn3);
		rbas.setAlpha(2, rn3);
		rhaut.setAlpha(2, rn0);

		
		// Runs once every node and α link of both sides is in place.
		computeEfficientTopoStructure();
		computeSpreadOperation();
	}
	
	/**
	 * Maps each right node index to the left node it keeps: 0 (bas) to left 1 and 1 (haut) to left
	 * 0. The four created nodes give -1.
	 */
	public int reverseAssoc(int i){
		switch(i){
		case 0: return 1;
		case 1: return 0;
		case 2: return -1;
		case 3: return -1;
		case 4: return -1;
		case 5: return -1;
		default: return -1;
		}
	}
	
	/**
	 * Every right index 0–5 reports left node 0 (haut), and any other index gives -1.
	 */
	public int attachedNode(int i){
		switch(i){
		case 0: return 0;
		case 1: return 0;
		case 2: return 0;
		case 3: return 0;
		case 4: return 0;
		case 5: return 0;
		default: return -1;
		}
	}
	
	/**
	 * Hooks are added in left-node order, so swapping the haut and bas arguments swaps which
	 * surface's orientation the new darts copy.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart haut,JerboaDart bas) throws JerboaException {
		JerboaInputHooksGeneric ____jme_hooks = new JerboaInputHooksGeneric();
		____jme_hooks.addCol(haut);
		____jme_hooks.addCol(bas);
		return applyRule(gmap,____jme_hooks);
	}

	private class LinkidentOneSurfaceExprRn0color implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
			curleftPattern = leftPattern;
			// n0's color is Color3.middle of the two hooks' colors, fetched by the modeler's color
			// embedding id.
			return Color3.middle(
					(Color3) haut().ebd(((JerboaEclatement)modeler).getColor().getID()),
					(Color3) bas().ebd(((JerboaEclatement)modeler).getColor().getID())
					);
		}
		public String getName() {
			return "color";
		}
		public int getEmbedding()  {
			return  ((JerboaEclatement)modeler).getColor().getID();
		}
	}

	private class LinkidentOneSurfaceExprRn0orient implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
			curleftPattern = leftPattern;
			// Orientation alternates along the chain: n0 and n2 take the negation of haut's value,
			// while n1 and n3 take haut's own. Every α link between new darts, and haut's α2 link
			// to n0, therefore joins opposite orientations.
			return !(boolean)haut().ebd(((JerboaEclatement)modeler).getOrient().getID());
		}
		public String getName() {
			return "orient";
		}
		public int getEmbedding()  {
			return  ((JerboaEclatement)modeler).getOrient().getID();
		}
	}

	private class LinkidentOneSurfaceExprRn1orient implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
			curleftPattern = leftPattern;
			return haut().ebd(((JerboaEclatement)modeler).getOrient().getID());
		}
		public String getName() {
			return "orient";
		}
		public int getEmbedding()  {
			return  ((JerboaEclatement)modeler).getOrient().getID();
		}
	}

	private class LinkidentOneSurfaceExprRn2orient implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
			curleftPattern = leftPattern;
			return !(boolean)haut().ebd(((JerboaEclatement)modeler).getOrient().getID());
		}
		public String getName() {
			return "orient";
		}
		public int getEmbedding()  {
			return  ((JerboaEclatement)modeler).getOrient().getID();
		}
	}

	private class LinkidentOneSurfaceExprRn3orient implements JerboaRuleExpression {
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException{
			curleftPattern = leftPattern;
			// n3 copies haut's orientation, for example true. Because the precondition requires
			// bas to differ (false), n3's α2 link to bas also joins opposite orientations.
			return haut().ebd(((JerboaEclatement)modeler).getOrient().getID());
		}
		public String getName() {
			return "orient";
		}
		public int getEmbedding()  {
			return  ((JerboaEclatement)modeler).getOrient().getID();
		}
	}

	
	/**
	 * Fails the whole application as soon as any one row matches, comparing the value at node 0
	 * (haut) with the value at node 1 (bas). An empty row list returns true.
	 */
	public boolean evalPrecondition(JerboaGMap gmap, List<JerboaRowPattern> leftPattern) throws JerboaException{
		// the two hooked darts of each row must not share the same orientation embedding
		for(int i=0;i<leftPattern.size(); i++){		
				if(
						(leftPattern.get(i).get(0).ebd(((JerboaEclatement)modeler).getOrient().getID()) == leftPattern.get(i).get(1).ebd(((JerboaEclatement)modeler).getOrient().getID()))
				   ){
				return false;
			}
		}
		return true;
	}
	/**
	 * Dart matched by left node 0 in the current row. bas() below reads node 1.
	 */
	private JerboaDart haut(){
		return curleftPattern.getNode(0);
	}
	private JerboaDart bas(){
		return curleftPattern.getNode(1);
	}

}
