package up.xlim.ig.jerboa.demo.ebds;

/**
 * Contract for any object holding a plane and line intersection, given as a Point3.
 */
public interface CutLinePoint {

	/**
	 * 
	 * @return the point of intersection between the cutplane and a line
	 */
	public Point3 getPoint();
}
