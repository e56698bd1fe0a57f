/* Stand-in for the up.jerboa rule engine, which no registry serves: a small working replacement
 * written from this project's callers (see README, "stubs/"). */
package up.jerboa.util;

/** Reports the progress of a file load on the console (standard error). */
public class ConsoleJerboaSerializerMonitor {
	public void setMessage(String message) {
		System.err.println(message);
	}
}
