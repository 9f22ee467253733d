/*
 * Prints an exception's message to standard error, with an optional label in front, and then its
 * stack trace.
 */
package Core.Assistants;

public class StandardException {
	
	public static void print(String s, Exception e) {
		if (s == null)
			s = "";
		System.err.println(s + " " + e.getMessage());
		e.printStackTrace();
	}

	public static void print(Exception e) {
		System.err.println(e.getMessage());
		e.printStackTrace();
	}
}
