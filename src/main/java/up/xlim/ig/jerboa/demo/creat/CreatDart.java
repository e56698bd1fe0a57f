/*
 * Creates one isolated dart and gives it its embeddings from the rule's parameters. There is no
 * left pattern and no hook, so the rule matches nothing and adds a single right node n0 whose
 * alpha 0 to 3 links all point to itself. Eight expressions fill the node's embeddings: the point,
 * colour and orientation come from the fields p, c and flag, the normal is a zero vector, and pe,
 * pn, pt and pm are set to null. The parameterised applyRule copies its arguments into those
 * fields before delegating, since the expressions read them only when the rule runs.
 */
package up.xlim.ig.jerboa.demo.creat;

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
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;

public class CreatDart extends JerboaRuleGenerated {
	private transient JerboaRowPattern curleftPattern;
	/**
	 * Parameters read by the point, color and orient expressions; the constructor sets them to the
	 * origin, a random colour and true, and the parameterised applyRule replaces them, leaving the
	 * last values for any later run.
	 */
	protected Point3 p;
	protected Color3 c;
	protected boolean flag;

	public CreatDart(JerboaEclatement modeler) throws JerboaException {
		super(modeler, "CreatDart", "creat");



		// Empty orbit, so the node stands for a single dart, and its eight expressions give one
		// value per embedding named by getName.
		JerboaRuleNode rn0 = new JerboaRuleNode("n0", 0, JerboaOrbit.orbit(),3,
			new  CreatDartExprRn0point(),
			new  CreatDartExprRn0color(),
			new  CreatDartExprRn0orient(),
			new  CreatDartExprRn0normal(),
			new  CreatDartExprRn0pe(),
			new  CreatDartExprRn0pn(),
			new  CreatDartExprRn0pt(),
			new  CreatDartExprRn0pm()
);
		right.add(rn0);

		// Linking alpha 0 to 3 of the node to itself leaves the new dart unsewn in every dimension
		// up to 3.
		rn0.setAlpha(0, rn0);
		rn0.setAlpha(1, rn0);
		rn0.setAlpha(2, rn0);
		rn0.setAlpha(3, rn0);
	
		
		computeEfficientTopoStructure();
		computeSpreadOperation();

		// These defaults are set after the structure is computed; they only decide the result if
		// the rule is applied without the parameterised overload.
		p = new Point3(0,0,0);
		c = Color3.randomColor();
		flag =  true;
	}

	@Override
	public int reverseAssoc(int i) {
		switch(i) {
			case 0: return -1;
		}
		return -1;
	}
	
	@Override
	public int attachedNode(int i) {
		switch(i) {
			case 0: return -1;
		}
		return -1;
	}

	/**
	 * The hook set stays empty because nothing is matched; the three setters run first so the
	 * expressions see this call's values.
	 */
	public JerboaRuleResult applyRule(JerboaGMap gmap, Point3 p, Color3 c, boolean flag) throws JerboaException {
		JerboaInputHooksGeneric inputHooks = new JerboaInputHooksGeneric();
		this.setP(p);
		this.setC(c);
		this.setFlag(flag);
		return this.applyRule(gmap, inputHooks);
	}

	/**
	 * Each expression stores the pattern it is given in curleftPattern before returning its value,
	 * as this one does.
	 */
	private class CreatDartExprRn0point implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return p;
		}
		@Override
		public String getName() {
			return "point";
		}
		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPoint().getID();
		}
	}

	private class CreatDartExprRn0color implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return c;
		}
		@Override
		public String getName() {
			return "color";
		}
		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getColor().getID();
		}
	}

	private class CreatDartExprRn0orient implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// flag is returned boxed as a Boolean for the orient embedding; with the constructor
			// default a new dart gets true.
			return flag;
		}
		@Override
		public String getName() {
			return "orient";
		}
		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getOrient().getID();
		}
	}

	private class CreatDartExprRn0normal implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// A new zero vector is built on every call, so darts from different runs never share
			// one normal object.
			return new Normal3(0.0,0.0,0.0);
		}
		@Override
		public String getName() {
			return "normal";
		}
		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getNormal().getID();
		}
	}

	private class CreatDartExprRn0pe implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			// pe is left null for a new dart, and the pn, pt and pm expressions below return null
			// in the same way.
			return null;		
		}
		@Override
		public String getName() {
			return "pe";
		}
		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPe().getID();
		}
	}

	private class CreatDartExprRn0pn implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;		
		}
		@Override
		public String getName() {
			return "pn";
		}
		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPn().getID();
		}
	}

	private class CreatDartExprRn0pt implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;		
		}
		@Override
		public String getName() {
			return "pt";
		}
		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPt().getID();
		}
	}

	private class CreatDartExprRn0pm implements JerboaRuleExpression {
		@Override
		public Object compute(JerboaGMap gmap, JerboaRuleOperation rule, JerboaRowPattern leftPattern, JerboaRuleNode rulenode) throws JerboaException {
			curleftPattern = leftPattern;
			return null;		
		}
		@Override
		public String getName() {
			return "pm";
		}
		@Override
		public int getEmbedding() {
			return ((JerboaEclatement)modeler).getPm().getID();
		}
	}



	/**
	 * These accessors expose the three parameters; changing them affects the next application, not
	 * darts already created.
	 */
	public Point3 getP() {
		return p;
	}

	public void setP(Point3 _p) {
		this.p = _p;
	}

	public Color3 getC() {
		return c;
	}

	public void setC(Color3 _c) {
		this.c = _c;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean _flag) {
		this.flag = _flag;
	}

}
