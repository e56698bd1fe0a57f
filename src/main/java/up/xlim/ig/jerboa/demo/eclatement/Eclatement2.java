/*
 * Defines the same point-recomputing rule as Eclatement but matched on the orbit <0,1,2> of the
 * hooked dart instead of <0,1,2,3>, so only the darts of that smaller orbit get a new pe point.
 * Its single node n0 appears unchanged on both sides, and the right node's expression builds a
 * barycenter of seven points: the dart's own, its alpha0 to alpha3 neighbours, and middles over
 * its <0,1> and <0,1,2> orbits. The weights are kept in instance fields that the coefficient
 * overload of applyRule or the setters must fill before application.
 */
package up.xlim.ig.jerboa.demo.eclatement;

import java.util.ArrayList;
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
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class Eclatement2 extends JerboaRuleGenerated {

	/**
	 * Set at the start of each compute so n0() returns the dart of the row being processed.
	 */
	private transient JerboaRowPattern	curleftPattern;

	/**
	 * Seven weights matched by position to the seven points of the expression's list.
	 */
	protected double coefCur;
	protected double coefA0;
	protected double coefA1;
	protected double coefA2;	
	protected double coefA3;
	protected double coefFace;
	protected double coefVol;

	public Eclatement2(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "Eclatement2", "eclatement");

		// Orbit <0,1,2> limits the match, and therefore the rewritten points, to that orbit of the
		// hook.
		JerboaRuleNode ln0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2), 3);
		left.add(ln0);
		hooks.add(ln0);

		// Identical left and right nodes mean the topology is kept and only pe changes.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(0,1,2), 3, new Eclatement2ExprRn0pe());
		right.add(rn0);

		computeEfficientTopoStructure();

		computeSpreadOperation();
	}

	@Override
	public int reverseAssoc(int i) {
		// Right node 0 maps back to left node 0; every other index returns -1.
		switch(i){
		case 0 : return 0;
		}
		return -1;
	}

	@Override
	public int attachedNode(int i) {
		switch(i){
		case 0 : return 0;
		}
		return -1;
	}

	
	/**
	 * Puts the dart in a one-column hook set, copies the coefficients into the fields read by the
	 * expression, and delegates to the inherited applyRule.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, JerboaDart n0, double coefCur, double coefA0, double coefA1, double coefA2, double coefA3, double coefFace, double coefVol)
			throws JerboaException{

		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();

		inputHooks.addCol(n0);

		this.setCoefCur(coefCur);
		this.setCoefA0(coefA0);
		this.setCoefA1(coefA1);
		this.setCoefA2(coefA2);
		this.setCoefA3(coefA3);
		this.setCoefFace(coefFace);
		this.setCoefVol(coefVol);

		return applyRule(gmap,inputHooks);
	}

	private class Eclatement2ExprRn0pe implements JerboaRuleExpression {

		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode curRulenode) throws JerboaException {
	        // Stored before the point lookups, which all go through n0().
	        curleftPattern = leftPattern;
	        List<Point3> ptList = new ArrayList<>();
	        ptList.add((Point3)Eclatement2.this.n0().ebd(0));
	        ptList.add((Point3)Eclatement2.this.n0().alpha(0).ebd(0));
	        ptList.add((Point3)Eclatement2.this.n0().alpha(1).ebd(0));
	        ptList.add((Point3)Eclatement2.this.n0().alpha(2).ebd(0));
	        ptList.add((Point3)Eclatement2.this.n0().alpha(3).ebd(0));
	        // Middles of the index-0 embeddings gathered over the <0,1> and the <0,1,2> orbits of
	        // the current dart.
	        ptList.add(Point3.middle(gmap.collect(n0(),JerboaOrbit.orbit(0,1),0)));
	        ptList.add(Point3.middle(gmap.collect(n0(),JerboaOrbit.orbit(0,1,2),0)));
	        List<Double> coefList = new ArrayList<>();
	        coefList.add(coefCur);
	        coefList.add(coefA0);
	        coefList.add(coefA1);
	        coefList.add(coefA2);
	        coefList.add(coefA3);
	        coefList.add(coefFace);
	        coefList.add(coefVol);
	        // With weights 1, 0.03, 0.02, 0.01, 0.03, 0.03, 0.03, the current point at index 0
	        // gets weight 1 and the alpha1 neighbour at index 2 gets 0.02.
	        Point3 res = Point3.barycenter(ptList,coefList);
	        return res;
		}

		@Override
		public String getName() {
			return "pe";
		}

		@Override
		public int getEmbedding() {
			// Names the embedding that receives the computed point.
			return ((JerboaEclatement)modeler).getPe().getID();
		}

	}

	/**
	 * Reads node 0 of the stored row; the field is null until the first compute call.
	 */
	private JerboaDart n0(){
		return this.curleftPattern.getNode(0);
	}
	
	// GETTER AND SETTER
	public double getCoefCur() {
		return coefCur;
	}

	public void setCoefCur(double _coefCur) {
		this.coefCur = _coefCur;
	}

	public double getCoefA0() {
		return coefA0;
	}

	public void setCoefA0(double _coefA0) {
		this.coefA0 = _coefA0;
	}

	public double getCoefA1() {
		return coefA1;
	}

	public void setCoefA1(double _coefA1) {
		this.coefA1 = _coefA1;
	}

	public double getCoefA2() {
		return coefA2;
	}

	public void setCoefA2(double _coefA2) {
		this.coefA2 = _coefA2;
	}
	
	public double getCoefA3() {
		return coefA3;
	}

	public void setCoefA3(double _coefA3) {
		this.coefA3 = _coefA3;
	}
	
	public double getCoefFace() {
		return coefFace;
	}

	public void setCoefFace(double _coefFace) {
		this.coefFace = _coefFace;
	}
	
	public double getCoefVol() {
		return coefVol;
	}

	public void setCoefVol(double _coefVol) {
		this.coefVol = _coefVol;
	}

}
