/*
 * Calls NativeAction's three methods through its native library with System.out captured and
 * compares the printed lines. It also starts a child JVM whose library path cannot be used and
 * checks that constructing NativeAction there still ends with exit code 0.
 */
package Core.IACommunication;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** NativeAction through the stand-in of its native library. */
class NativeActionTest {

	@Test
	void eachCallPrintsWhatItWasGivenAndReturnsNoErr() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush, so every printed line is in the buffer before System.out is restored.
		System.setOut(new PrintStream(printed, true));
		try {
			NativeAction action = new NativeAction();
			assertEquals(SpeakerListener.kNoErr, action.notifyAction("open"));
			assertEquals(SpeakerListener.kNoErr, action.jobClosed("Brochure.ps"));
			assertEquals(SpeakerListener.kNoErr, action.componentClosed(7));
		}
		finally {
			// Restored in finally, so a failing call does not leave later output going into the
			// buffer.
			System.setOut(out);
		}
		// Exactly one line per call, method name then argument, in call order.
		assertEquals(Arrays.asList("notifyAction open", "jobClosed Brochure.ps", "componentClosed 7"),
			printed.toString().lines().collect(Collectors.toList()));
	}

	@Test
	void aMissingLibraryLeavesTheClassUsable() throws Exception {
		// java.library.path=none leaves the library unloadable; the child runs this class's main.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djava.library.path=none",
			"-cp", System.getProperty("java.class.path"), NativeActionTest.class.getName()).redirectErrorStream(true).start();
		// Reads the whole output before waitFor, so the child cannot stall on a full pipe; the
		// output becomes the failure message if the exit code is not 0.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
	}

	/** Child JVM of aMissingLibraryLeavesTheClassUsable, started without the library. */
	public static void main(String[] args) {
		// The child exits with 0 only if this constructor throws nothing without the library.
		new NativeAction();
	}
}
