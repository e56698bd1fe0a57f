/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.exception;

/** Raised when a rule cannot be applied; the G-map is then left as it was. */
public class JerboaException extends Exception {
	private static final long serialVersionUID = 1L;

	public JerboaException(String message) {
		super(message);
	}
}
