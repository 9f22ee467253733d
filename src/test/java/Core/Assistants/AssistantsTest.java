/*
 * Exercises the Core.Assistants helpers one at a time: NUL-terminated byte conversion in ByteUtil,
 * BOM-marked text in UTF8Util, saving and reloading preferences and window geometry through
 * PreferenceManager and GeneralWindowHandler, table sorting preferences, HTTP downloads compared
 * by Last-Modified date, and image lookup through JarResources. Each test builds its own objects.
 * The preference and download tests write only inside the JUnit temporary directory mDir. The HTTP
 * test runs a local HttpServer on a system-chosen port and stops it in a finally block.
 */
package Core.Assistants;

import static org.junit.jupiter.api.Assertions.*;

import CoreUI.Desktop.MenuBar.GeneralWindowHandler;

import com.sun.net.httpserver.HttpServer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssistantsTest {

	/**
	 * A fresh directory for each test, so one test's preference and downloaded files never meet
	 * another's.
	 */
	@TempDir
	Path mDir;

	@Test
	void byteUtilConvertsNulTerminatedArrays() {
		byte[] b = ByteUtil.StringToBytes("abc");
		// StringToBytes appends one NUL terminator, so three characters give a four-byte array.
		assertArrayEquals(new byte[] {'a', 'b', 'c', 0}, b);
		assertEquals("abc", ByteUtil.BytesToString(b));
		// garbage after the terminator is dropped, an empty array gives null
		assertEquals("ab", ByteUtil.BytesToString(new byte[] {'a', 'b', 0, 'x'}));
		assertNull(ByteUtil.BytesToString(new byte[0]));
		// With an explicit length the rest of the array is zero-filled: "ab" in 5 bytes becomes a,
		// b and three zeros.
		assertArrayEquals(new byte[] {'a', 'b', 0, 0, 0}, ByteUtil.StringToBytes("ab", 5));
		// The three-byte "abc" is expected to equal the four-byte terminated b, while "ab" is not.
		assertTrue(ByteUtil.byteArrayEqual("abc".getBytes(), b));
		assertFalse(ByteUtil.byteArrayEqual("ab".getBytes(), b));
		// A null operand compares unequal rather than throwing.
		assertFalse(ByteUtil.byteArrayEqual(null, b));
		assertTrue(ByteUtil.byteArrayStartsWith(b, "ab".getBytes()));
		assertEquals(3, ByteUtil.CStyleStringLength("abc"));
	}

	@Test
	void byteUtilCutsALongStringToItsBufferAndComparesEmptyArrays() {
		// A string longer than the buffer is cut so the last byte still holds the terminator:
		// "abcd" in 3 bytes keeps only "ab".
		assertArrayEquals(new byte[] {'a', 'b', 0}, ByteUtil.StringToBytes("abcd", 3));
		// An empty array does not count as equal to a non-empty one.
		assertFalse(ByteUtil.byteArrayEqual(new byte[0], "a".getBytes()));
	}

	@Test
	void utf8UtilReadsBomMarkedText() throws Exception {
		byte[] marked = UTF8Util.StringToUTF8("\u00e9t\u00e9");
		// StringToUTF8 puts three marker bytes before the UTF-8 encoding, and isUTF8Array
		// recognises them.
		assertEquals(3 + "\u00e9t\u00e9".getBytes("UTF-8").length, marked.length);
		assertTrue(UTF8Util.isUTF8Array(marked));
		assertEquals("\u00e9t\u00e9", UTF8Util.UTF8ToString(marked));
		// a MIME-style prefix up to '=' stays as it is and the marked rest is decoded
		byte[] rest = UTF8Util.StringToUTF8("\u00fc");
		// Builds "cs=" followed by a marked "ü": copyOf pads to the full length and arraycopy
		// fills the tail from index 3.
		byte[] mime = java.util.Arrays.copyOf("cs=".getBytes(), 3 + rest.length);
		System.arraycopy(rest, 0, mime, 3, rest.length);
		assertTrue(UTF8Util.isUTF8Array(mime));
		assertEquals("cs=\u00fc", UTF8Util.UTF8ToString(mime));
		// Text without the marker is not reported as UTF-8, yet it still converts unchanged.
		assertFalse(UTF8Util.isUTF8Array("plain".getBytes()));
		assertEquals("plain", UTF8Util.UTF8ToString("plain".getBytes()));
	}

	@Test
	void preferencesAndWindowGeometrySurviveSavingAndReading() {
		// A second PreferenceManager opens the same file below, so the assertions show what
		// reached the file, not what one instance holds.
		String file = mDir.resolve("prefs").toString();
		PreferenceManager pm = new PreferenceManager(file);
		pm.setPref("name", "value");
		JPanel window = new JPanel();
		window.setLocation(12, 34);
		window.setSize(300, 200);
		// Stores the panel's location under its class name plus ".Location" and its size under
		// getDimensionID, the keys the reads below use.
		GeneralWindowHandler.setWindowPreferences(pm, window);

		PreferenceManager again = new PreferenceManager(file);
		assertEquals("value", again.getPref("name"));
		// An unknown key reads as null.
		assertNull(again.getPref("missing"));
		assertEquals(new Point(12, 34), again.getPointPref(JPanel.class.getName() + ".Location"));
		assertEquals(new Dimension(300, 200), again.getDimensionPref(GeneralWindowHandler.getDimensionID(window)));
		JPanel other = new JPanel();
		// The location key comes from the class name, so a second JPanel receives the first one's
		// geometry.
		GeneralWindowHandler.getWindowPreferences(again, other);
		assertEquals(new Point(12, 34), other.getLocation());
		assertEquals(new Dimension(300, 200), other.getSize());

		// A frame comes back at the size it was saved with.
		Frame frame = new Frame();
		// Only the size is set and compared for the frame; its location is not asserted.
		frame.setSize(300, 200);
		GeneralWindowHandler.setWindowPreferences(pm, frame);
		Frame reopened = new Frame();
		GeneralWindowHandler.getWindowPreferences(new PreferenceManager(file), reopened);
		assertEquals(new Dimension(300, 200), reopened.getSize());
	}

	@Test
	void tablePreferencesFillTheCallersSortingArray() {
		PreferenceManager pm = new PreferenceManager(mDir.resolve("prefs").toString());
		JTable table = new JTable(1, 2);
		// The last two arguments are the sort values that getTablePreferences later copies out.
		pm.setTablePreferences("Jobs", table, 1, 2);
		// getTablePreferences fills the caller's array in place, so it must be sized for the two
		// stored values.
		Integer[] sorting = new Integer[2];
		pm.getTablePreferences("Jobs", table, sorting);
		assertArrayEquals(new Integer[] {1, 2}, sorting);
	}

	@Test
	void httpFileActionsDownloadsWhatTheServerHasNewer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only paths ending in /f.txt get a body; anything else is answered 404 with no body,
			// length -1.
			byte[] body = exchange.getRequestURI().getPath().endsWith("/f.txt") ? "hello".getBytes() : new byte[0];
			// Every response, even a 404, carries a far-future Last-Modified date, so the served
			// file stays newer than a local copy until that copy's time is moved past it.
			exchange.getResponseHeaders().add("Last-Modified", "Tue, 01 Jan 2030 00:00:00 GMT");
			exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			String dir = mDir.toString() + File.separator;
			HttpFileActions actions = new HttpFileActions(base, dir);
			// getModifiedDate gives a positive time for the served file and -1 for the 404.
			assertTrue(HttpFileActions.getModifiedDate(base + "f.txt") > 0);
			assertEquals(-1, HttpFileActions.getModifiedDate(base + "none.txt"));

			// getFile writes to the explicit destination path it is given.
			actions.getFile("f.txt", dir + "copy.txt");
			assertEquals("hello", Files.readString(mDir.resolve("copy.txt")));

			// With true as the second argument, isServerNewer also downloads the file into the
			// constructor's directory under its own name, as the next read shows.
			assertTrue(actions.isServerNewer("f.txt", true));
			assertEquals("hello", Files.readString(mDir.resolve("f.txt")));
			// Moves the local copy about ten years ahead, past the server's date, so the server is
			// no longer newer.
			mDir.resolve("f.txt").toFile().setLastModified(System.currentTimeMillis() + 10L * 365 * 24 * 3600 * 1000);
			assertFalse(actions.isServerNewer("f.txt", true));
			// A 404 surfaces as FileNotFoundException.
			assertThrows(java.io.FileNotFoundException.class, () -> actions.isServerNewer("none.txt", false));
		}
		finally {
			server.stop(0);
		}
	}

	@Test
	void jarResourcesFindsImagesOnTheClassPathInEitherCase() {
		// The lookups below expect class-path images whatever jar name is passed here.
		JarResources jr = new JarResources("unused.jar", true);
		assertNotNull(jr.getImage("CoreUI/Desktop/images/fiery_icon.gif"));
		// Upper-case GIF still finds the image.
		assertNotNull(jr.getImage("CoreUI/Desktop/images/fiery_icon.GIF"));
		assertNull(jr.getImage("CoreUI/Desktop/images/missing.gif"));
	}
}
