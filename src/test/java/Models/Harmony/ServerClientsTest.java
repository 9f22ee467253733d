/*
 * Drives each server client class against the server data set up for each test: kAlpha needs no
 * password, kBeta accepts only "secret", and kNone has no server. Each test starts from fresh data
 * under the temp directory, and the harmony.stub.data property is cleared afterwards. Values set
 * through one object are checked through a second object built on the sessions of a separate
 * HandleMaker, so they must have reached the server. The tests cover sessions, error codes, device
 * lists, the job log, fonts, ICC profiles, option defaults and the Localizer cache.
 */
package Models.Harmony;

import static org.junit.jupiter.api.Assertions.*;

import Core.Jobs.DataSource;
import Core.Jobs.DefaultJob;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.efi.harmony_core.SimServer;

/** The back end's server clients against the stand-in server. */
class ServerClientsTest {

	/**
	 * Served, and open with an empty password.
	 */
	static final String kAlpha = "127.0.0.1";
	/**
	 * Served, but refuses any password other than "secret" with error -2.
	 */
	static final String kBeta = "127.0.0.2";
	/**
	 * No server answers at this address.
	 */
	static final String kNone = "127.0.0.9";

	@TempDir
	Path mDir;

	@BeforeEach
	void freshServer() throws Exception {
		StandIn.freshServer(mDir);
	}

	@AfterEach
	void shippedServer() {
		System.clearProperty("harmony.stub.data");
	}

	/**
	 * Used wherever a test needs every session handle from one connection to printer cp1, as the
	 * shared objects below do.
	 */
	static HandleMaker allSessions(String address, String password) throws HarmonyException {
		return new HandleMaker(address, "cp1", 0, password, true, true, true, -1, true, 0, 0);
	}

	@Test
	void handleMakerOpensSessionsReportsTheServerAndItsRestart() throws Exception {
		HandleMaker hm = allSessions(kAlpha, "");
		try {
			assertNotNull(hm.getJOBMhandle());
			assertNotNull(hm.getATTRhandle());
			assertNotNull(hm.getCLDFhandle());
			assertNotNull(hm.getLOCLhandle());
			assertEquals("Alpha Print Server", new String(hm.getServerInfo().name));
			assertEquals("2.1", HandleMaker.getServerVersion(kBeta));
			assertNull(HandleMaker.getServerVersion(kNone));
			assertTrue(HandleMaker.isServerReady(kAlpha, ""));
			assertFalse(HandleMaker.isServerReady(kNone, ""));

			AtomicReference<String> dead = new AtomicReference<String>();
			hm.registerServerDeadListener((address, message) -> dead.set(address));
			// The restart reaches the dead listener on another thread, so the test waits for it
			// and then checks the address it was given.
			hm.restartServer();
			StandIn.waitUntil("serverDead", () -> dead.get() != null);
			assertEquals(kAlpha, dead.get());
		}
		finally {
			hm.close();
		}
		// After close the handles read null, and a second close must not throw.
		assertNull(hm.getJOBMhandle(), "a closed HandleMaker hands out no session");
		hm.close();
	}

	@Test
	void unservedAddressAndWrongPasswordFailWithTheServersCode() throws Exception {
		HarmonyException e = assertThrows(HarmonyException.class, () -> allSessions(kBeta, "wrong"));
		// -2 is the refused-password code, and the message names the address.
		assertEquals(-2, e.getHarmonyError());
		assertTrue(e.getMessage().startsWith("Unable to connect to Fiery at " + kBeta), e.getMessage());
		allSessions(kBeta, "secret").close();
		e = assertThrows(HarmonyException.class, () -> allSessions(kNone, ""));
		// An unserved address gives some other negative code, which lets callers tell it apart
		// from a bad password.
		assertTrue(e.getHarmonyError() < 0 && e.getHarmonyError() != -2, "not a password error: " + e.getHarmonyError());

		// ServerDataSource asks for another password only on -2, which DeviceFinder must pass on
		assertEquals(-2, assertThrows(HarmonyException.class, () -> new DeviceFinder(kBeta, "wrong")).getHarmonyError());
		e = assertThrows(HarmonyException.class, () -> new DeviceFinder(kNone, null));
		assertEquals("No Fiery server found at " + kNone, e.getMessage());
		assertThrows(HarmonyException.class, () -> new PagePrinter(kNone, ""));
		assertThrows(HarmonyException.class, () -> new AcctManager().getJobLog(kNone, new String[] {"title"}));
		assertThrows(HarmonyException.class, () -> new ICCMan(kNone, Locale.ENGLISH, "UTF-8", "cp1", 0));
		assertThrows(HarmonyException.class, () -> new ColorWiseOptions(kNone, "cp1", 0, Locale.ENGLISH, "UTF-8", 2));
		assertThrows(HarmonyException.class, () -> new SetupPSOptions(kNone, 0, Locale.ENGLISH, "UTF-8"));
		// A minimal DataSource for kNone: LPManager is built without error, and the failure only
		// appears on getLogicalPrinters.
		DataSource unserved = new DataSource(null, kNone, null) {
			public String getValue(DefaultJob job, int field) {
				return null;
			}
		};
		LPManager lpm = new LPManager(unserved);
		e = assertThrows(HarmonyException.class, lpm::getLogicalPrinters);
		assertTrue(e.getMessage().startsWith("Unable to connect to " + kNone), e.getMessage());
		lpm.close();
	}

	@Test
	void deviceFinderListsPrettyAndUnprettyNames() throws Exception {
		// A null password works on kAlpha, which needs none.
		DeviceFinder df = new DeviceFinder(kAlpha, null);
		try {
			assertEquals(Arrays.asList("Color Press 1", "Mono Press 2"), df.getDevices());
			assertArrayEquals(new String[] {"cp1", "mp2"}, df.getUnprettyDevices());
			// discoverOtherFierys(5) finds both served addresses, kAlpha itself included.
			assertEquals(Arrays.asList(kAlpha, kBeta), Arrays.asList(df.discoverOtherFierys(5)));
			assertEquals("Beta Print Server", df.getFieryName(kBeta));
			df.pauseDevice("Nothing");	// an unknown name is ignored; events: JobModelTest
			// Index 5 is past the two devices and throws, whereas the unknown name above is
			// ignored.
			assertThrows(HarmonyException.class, () -> df.pauseDevice(5));
		}
		finally {
			df.close();
		}
		// The finder built with true has a device but no unpretty name.
		assertEquals(0, new DeviceFinder(true).getUnprettyDevices().length, "the demo device has no unpretty name");
	}

	@Test
	void printedPagesLandInTheJobLogWithTheColumnsAsked() throws Exception {
		// Columns are returned in the order asked; a column the log lacks yields null in its
		// place.
		String[] columns = {"title", "ID", "no such column"};
		AcctManager acct = new AcctManager();
		Vector log = acct.getJobLog(kAlpha, columns);
		assertEquals(1, log.size());
		// The fresh server's log holds one job, Invoice.pdf with ID 102.
		assertArrayEquals(new String[] {"Invoice.pdf", "102", null}, (String[])log.elementAt(0));

		PagePrinter pp = new PagePrinter(kAlpha, "");
		// Printing reaches the job log on its own, so each new entry is awaited by polling the
		// log's size.
		pp.printPage(3);
		StandIn.waitUntil("the page in the job log", () -> jobLog(acct, kAlpha, columns).size() == 2);
		FontManager.printFontList(kAlpha, "");
		StandIn.waitUntil("the font list in the job log", () -> jobLog(acct, kAlpha, columns).size() == 3);
		log = acct.getJobLog(kAlpha, columns);
		assertEquals("Font List", ((String[])log.elementAt(2))[0]);
		assertNotEquals(((String[])log.elementAt(1))[1], ((String[])log.elementAt(2))[1], "each print is its own job");

		// The table accessors read the last getJobLog result: kAlpha's 3 rows with all 6 columns,
		// not just the 3 asked, and indexes past the end are clamped to the last row and column.
		// After kBeta's empty log there are no columns and getKey answers "null attrs".
		assertEquals(3, acct.getRowCount());
		assertEquals(6, acct.getColumnCount());
		assertEquals("ID", acct.getKey(0));
		assertEquals("Invoice.pdf", acct.getValueAt(0, 1));
		assertEquals(acct.getValueAt(2, 5), acct.getValueAt(9, 9), "past the end reads the last row and column");
		assertEquals(0, acct.getJobLog(kBeta, columns).size(), "nothing printed on " + kBeta + " yet");
		assertEquals(0, acct.getColumnCount());
		assertEquals("null attrs", acct.getKey(0));

		// refresh points the same PagePrinter at kBeta.
		pp.refresh(kBeta);
		pp.printPage(3);
		StandIn.waitUntil("the font list printed on " + kBeta, () -> jobLog(acct, kBeta, columns).size() == 1);
		assertEquals("Font List", ((String[])jobLog(acct, kBeta, columns).elementAt(0))[0]);

		// Page 7 is refused with a fixed message.
		HarmonyException e = assertThrows(HarmonyException.class, () -> pp.printPage(7));
		assertEquals("could not print page = 7", e.getMessage());
		pp.close();
	}

	/**
	 * Turns the checked exception into an AssertionError so the call can sit inside a waitUntil
	 * condition.
	 */
	static Vector jobLog(AcctManager acct, String address, String[] columns) {
		try {
			return acct.getJobLog(address, columns);
		}
		catch (HarmonyException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reads a name through getName for every index of mFonts, the manager's current list.
	 */
	static List<String> fontNames(FontManager fm) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < fm.mFonts.size(); i++)
			l.add(fm.getName(i));
		return l;
	}

	@Test
	void fontManagerDeletesOnlyUnlockedFontsAndBacksUpTheList() throws Exception {
		FontManager fm = new FontManager(kAlpha, "");
		assertEquals(Arrays.asList("Courier", "Symbol", "LetterGothic", "CustomSans"), fontNames(fm));
		assertEquals(Arrays.asList("Both", "PS", "PCL", "PCL XL"),
			Arrays.asList(fm.getType(0), fm.getType(1), fm.getType(2), fm.getType(3)));
		assertTrue(fm.isLocked(0));
		assertFalse(fm.isLocked(1));
		// Font 0 is locked, so no selection that includes it can be deleted, while 1 and 3 can.
		assertFalse(fm.getDeleteEnabled(new int[] {1, 0}));
		assertTrue(fm.getDeleteEnabled(new int[] {1, 3}));

		// Asked to delete 0 and 1, the manager removes only Symbol; the locked Courier stays.
		fm.deleteFonts(new int[] {0, 1});
		assertEquals(Arrays.asList("Courier", "LetterGothic", "CustomSans"), fontNames(fm));
		// A new FontManager reads the server again, which shows the delete reached it.
		assertEquals(fontNames(fm), fontNames(new FontManager(kAlpha, "")), "the server deleted the same");

		Path backup = mDir.resolve("fonts.bak");
		// The backup file is written on its own, so the test polls it; read returns an empty list
		// while the file is missing, and one line per font afterwards.
		FontManager.backupFonts(kAlpha, "", backup.toString());
		StandIn.waitUntil("the backup of the 3 fonts left", () -> read(backup).size() == 3);
	}

	@Test
	void fontManagerFailsOnAnUnservedAddressAndReportsAFailedBackup() throws Exception {
		assertThrows(HarmonyException.class, () -> new FontManager(kNone, ""));
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream old = System.err;
		// A failed backup is printed to System.err, so the stream is captured here and restored in
		// finally even if the wait fails.
		System.setErr(new PrintStream(err, true));
		try {
			FontManager.backupFonts(kAlpha, "", mDir.toString());	// a folder: the backup cannot be written
			StandIn.waitUntil("the failed backup printed", () -> err.toString().contains("error = -5"));
		}
		finally {
			System.setErr(old);
		}
	}

	static List<String> read(Path p) {
		try {
			return Files.readAllLines(p);
		}
		catch (java.io.IOException e) {
			return new ArrayList<String>();
		}
	}

	/**
	 * Collects profile descriptions into a sorted set, so the enumeration's order does not matter.
	 */
	static TreeSet<String> descriptions(Enumeration profiles) {
		TreeSet<String> s = new TreeSet<String>();
		while (profiles.hasMoreElements())
			s.add(((ICCProfile)profiles.nextElement()).description);
		return s;
	}

	@Test
	void iccManListsVisibleProfilesLocalizedAndAddsAndDeletes() throws Exception {
		// icc opens its own sessions; hm supplies the handles for the shared ICCMan objects that
		// check what icc changed.
		ICCMan icc = new ICCMan(kAlpha, Locale.ENGLISH, "UTF-8", "cp1", 0);
		HandleMaker hm = allSessions(kAlpha, "");
		try {
			String glossy = "Glossy paper \u2013 150 g/m\u00b2";
			assertEquals(new TreeSet<String>(Arrays.asList("sRGB (standard)", "Wide Gamut RGB", "SWOP Coated press", glossy)),
				descriptions(icc.getAllProfiles()), "the invisible profile is left out");
			assertEquals(new TreeSet<String>(Arrays.asList("Wide Gamut RGB", "SWOP Coated press", glossy)),
				descriptions(icc.getUnlockedProfiles()));

			Path file = Files.write(mDir.resolve("mine.icc"), new byte[] {1, 2, 3});
			// After the add, the shared view counts 5 and lists the new profile as unlocked.
			icc.addProfile(file.toString(), "My profile", 3);
			ICCMan shared = new ICCMan(hm.getServerHandle(), hm.getLOCLhandle(), Locale.ENGLISH, "cp1");
			assertEquals(5, shared.getNumTotal());
			assertTrue(descriptions(shared.getUnlockedProfiles()).contains("My profile"));
			shared.close();
			assertThrows(HarmonyException.class, () -> icc.addProfile(mDir.resolve("missing.icc").toString(), "x", 3));

			// A locked profile fails with a negative code, while an unknown description fails with
			// code 0.
			HarmonyException e = assertThrows(HarmonyException.class, () -> icc.deleteProfile("sRGB (standard)"));
			assertTrue(e.getHarmonyError() < 0, "a locked profile is refused");
			assertEquals(0, assertThrows(HarmonyException.class, () -> icc.deleteProfile("No such")).getHarmonyError());
			icc.deleteProfile("My profile");
			icc.deleteProfile(glossy);
			// Deleting the two unlocked profiles that were added or listed leaves 3.
			assertEquals(3, icc.getNumTotal());
			shared = new ICCMan(hm.getServerHandle(), hm.getLOCLhandle(), Locale.ENGLISH, "cp1");
			assertEquals(descriptions(icc.getAllProfiles()), descriptions(shared.getAllProfiles()));
			shared.close();
			assertNull(shared.colrHandle, "a second close or the finalizer closes the session no more");
		}
		finally {
			icc.close();
			hm.close();
		}
	}

	@Test
	void colorWiseDefaultsAreSetOnTheServer() throws Exception {
		// getDefaultValue(1) answers an index into getValues(1), and getOption(0) answers option
		// 0's default value rather than its name. The by-name getter takes the display name, while
		// the setter below takes a key such as "CMYKSimulation".
		ColorWiseOptions cw = new ColorWiseOptions(kAlpha, "cp1", 0, Locale.ENGLISH, "UTF-8", 2);
		assertArrayEquals(new String[] {"RGB Source", "Rendering Style", "CMYK Simulation"}, cw.getOptions());
		assertArrayEquals(new String[] {"Photographic", "Presentation", "Relative Colorimetric", "Absolute Colorimetric"}, cw.getValues(1));
		assertEquals(0, cw.getDefaultValue(1));
		assertEquals("sRGB", cw.getOption(0));
		assertEquals("SWOP Coated", cw.getDefaultValue("CMYK Simulation"));

		// The arrays pair up by position: option 7 does not exist and is skipped, and option 1
		// gets value index 2, Relative Colorimetric.
		cw.setDefaultValue(new int[] {7, 1}, new int[] {0, 2});	// the out-of-range option is skipped
		cw.setDefaultValue(new String[] {"CMYKSimulation"}, new String[] {"Euroscale"});
		HandleMaker hm = allSessions(kAlpha, "");
		try {
			// Built on hm's sessions, this object reads the server afresh, showing that cw's sets
			// reached it.
			ColorWiseOptions shared = new ColorWiseOptions(hm.getCLDFhandle(), hm.getLOCLhandle());
			assertEquals(2, shared.getDefaultValue(1));
			assertEquals("Euroscale", shared.getDefaultValue("CMYK Simulation"));

			// a value the option does not have fails and closes the object: later sets do nothing
			assertThrows(HarmonyException.class, () -> cw.setDefaultValue(new String[] {"RenderingStyle"}, new String[] {"Bogus"}));
			// The failed set closed cw, so this set leaves the default at 2.
			cw.setDefaultValue(new int[] {1}, new int[] {0});
			assertEquals(2, new ColorWiseOptions(hm.getCLDFhandle(), hm.getLOCLhandle()).getDefaultValue(1));
		}
		finally {
			hm.close();
		}

		// In demo mode, setting option 1 to value 3 still leaves getOption(1) at Presentation.
		ColorWiseOptions demo = new ColorWiseOptions(true);
		demo.setDefaultValue(new int[] {1}, new int[] {3});
		assertEquals(3, demo.getNumOptions());
		assertEquals("Presentation", demo.getOption(1));
	}

	@Test
	void colorWisePostscriptLooksUpTheOperatorItCalls() throws Exception {
		// Reaches a demo Option through the private options list by reflection; its PostScript
		// calls the operator only where it is defined, using where and pop.
		java.lang.reflect.Field options = ColorWiseOptions.class.getDeclaredField("options");
		options.setAccessible(true);
		ColorWiseOptions.Option style = (ColorWiseOptions.Option)((Vector)options.get(new ColorWiseOptions(true))).elementAt(1);
		assertEquals("/XJXsetDynamicOption where \n\t{ pop (Rendering Style) (Photographic) XJXsetDynamicOption } if \n",
			style.generatePostscript(0));
	}

	@Test
	void setupDefaultsAreSetOnTheServer() throws Exception {
		SetupPSOptions ps = new SetupPSOptions(kAlpha, 0, Locale.ENGLISH, "UTF-8");
		// By index the default is a value index, here 1 for US; by key (EFColorMode) it is the
		// value's text.
		assertArrayEquals(new String[] {"Print PS Errors", "Allow Courier Substitution", "Default Paper Sizes", "Color Mode"}, ps.getOptions());
		assertArrayEquals(new String[] {"Metric", "US"}, ps.getValues(2));
		assertEquals(1, ps.getDefaultValue(2));
		assertEquals("CMYK", ps.getDefaultValue("EFColorMode"));

		ps.setDefaultValue(new int[] {0}, new int[] {1});
		// The set re-reads the options, so the change shows at once.
		assertEquals(1, ps.getDefaultValue(0), "re-read after the change");
		ps.setDefaultValue(new String[] {"Default Paper Sizes"}, new String[] {"Metric"});
		HandleMaker hm = allSessions(kAlpha, "");
		try {
			SetupPSOptions shared = new SetupPSOptions(hm.getATTRhandle(), hm.getLOCLhandle(), 0);
			assertEquals("Yes", shared.getDefaultValue("EFPSError"));
			assertEquals("Metric", shared.getDefaultValue("EFDefPaperSize"));

			// BLUE is not a Color Mode value; the failure closes ps, so the next set is ignored
			// and the server keeps CMYK.
			assertThrows(HarmonyException.class, () -> ps.setDefaultValue(new String[] {"Color Mode"}, new String[] {"BLUE"}));
			ps.setDefaultValue(new int[] {3}, new int[] {0});
			assertEquals("CMYK", new SetupPSOptions(hm.getATTRhandle(), hm.getLOCLhandle(), 0).getDefaultValue("EFColorMode"),
				"a failed set closes the object");
		}
		finally {
			hm.close();
			ps.close();
		}

		SetupPSOptions demo = new SetupPSOptions(true);
		demo.setDefaultValue(new int[] {3}, new int[] {0});
		// The demo object here answers "EFColorModeDEF" despite the set.
		assertEquals("EFColorModeDEF", demo.getDefaultValue("EFColorMode"));
	}

	@Test
	void setupDefaultsByNameFollowTheServersCurrentOptions() throws Exception {
		SetupPSOptions ps = new SetupPSOptions(kAlpha, 0, Locale.ENGLISH, "UTF-8");
		SimServer alpha = SimServer.get(kAlpha);
		alpha.rows("attr").removeElement(alpha.row("attr", "EFPSError"));	// the server drops its first option
		ps.setDefaultValue(new int[] {1}, new int[] {1});	// and the change re-reads the three left
		// After the re-read there is no Print PS Errors option, so the name must match nothing
		// rather than land on the option now first.
		ps.setDefaultValue(new String[] {"Print PS Errors"}, new String[] {"NO"});
		assertEquals("Yes", ps.getDefaultValue("EFCourierSubst"), "the dropped option's name sets no other option");
		ps.close();
	}

	@Test
	void optionsWithoutADefaultOnTheServerHaveNoDefaultName() throws Exception {
		// Appends rows for kAlpha to the data file named by the property: a halftone option with
		// three values, in both the cldf and attr tables.
		Files.writeString(Path.of(System.getProperty("harmony.stub.data")),
			"127.0.0.1|cldf|Halftone|Auto|Fine|Coarse\n127.0.0.1|attr|EFHalftone|setup|Auto|Fine|Coarse\n", StandardOpenOption.APPEND);
		ColorWiseOptions cw = new ColorWiseOptions(kAlpha, "cp1", 0, Locale.ENGLISH, "UTF-8", 2);
		// Option 3 is the appended one, so its default reads null.
		assertNull(cw.getOption(3));
		assertNull(cw.getDefaultValue("Halftone"));
		assertNull(new SetupPSOptions(kAlpha, 0, Locale.ENGLISH, "UTF-8").getDefaultValue("EFHalftone"));
	}

	@Test
	void localizerAnswersAndCaches() {
		// French strings from kAlpha; an unknown key comes back as itself.
		Localizer l = new Localizer(Locale.FRENCH, kAlpha, "admin", "");
		assertEquals("Statut", l.getString("status"));
		assertEquals("no such key", l.getString("no such key"));
		// actionClose drops the session: strings already fetched stay cached, and any others fall
		// back to the key.
		l.actionClose();
		assertEquals("Statut", l.getString("status"), "answered from the cache");
		assertEquals("title", l.getString("title"), "without a session only the key comes back");
		assertEquals("status", new Localizer(Locale.FRENCH, kNone, "admin", "").getString("status"), "nor without a server");
	}
}
