/*
 * Connects ServerDataSource objects to server data set up fresh in the temp directory for each
 * test, and checks the events that the listener mHeard records. These cover connection state,
 * added, changed and deleted jobs, printer state, downloads, imports through FileActionThread, and
 * cancels. Before each test the static PreferenceManager is swapped for one under the temp
 * directory, and the static ActionProcessor for a Desk whose answers tests set. After each test
 * every connection in mOpen is closed, both statics are put back and the harmony.stub.data
 * property is cleared.
 */
package Models.Harmony;

import static org.junit.jupiter.api.Assertions.*;

import Core.Assistants.PreferenceManager;
import Core.Jobs.DataSource;
import Core.Jobs.DefaultJob;
import Core.Jobs.SimpleAttribute;

import CoreUI.Desktop.ActionProcessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The job model: connecting a ServerDataSource, job events, downloads, imports and cancels. */
class JobModelTest {

	/** The desktop's answers: a password prompt, a failure notice and the override question. */
	static class Desk extends ActionProcessor {
		/**
		 * Handed back by getPassword; null unless a test sets it, as the wrong-password test does.
		 */
		String mPassword;
		/**
		 * What showOverride answers for every job; the import test uses a second Desk set to false
		 * for its held file.
		 */
		boolean mOverride = true;
		/**
		 * Counters that tests read to tell whether a password prompt or a failure notice happened,
		 * and how often.
		 */
		AtomicInteger mPrompts = new AtomicInteger();
		AtomicInteger mFailures = new AtomicInteger();

		public String getPassword() {
			mPrompts.incrementAndGet();
			return mPassword;
		}

		public void showConnectionFailed(DataSource dataSource, int error) {
			mFailures.incrementAndGet();
		}

		public boolean showOverride(Job job) {
			return mOverride;
		}
	}

	@TempDir
	Path mDir;
	/**
	 * Passed as listener to every connection; its mHeard list keeps the events in order as strings
	 * such as "jobsAdded 2", and mJobs keeps the jobs it was told of.
	 */
	StandIn mHeard = new StandIn();
	Desk mDesk = new Desk();
	/**
	 * The statics in place before the test, kept so closeAll can restore them.
	 */
	ActionProcessor mOldActionProcessor;
	PreferenceManager mOldPreferences;
	List<ServerDataSource> mOpen = new ArrayList<ServerDataSource>();

	@BeforeEach
	void freshServerAndTable() throws Exception {
		// Fresh server data under the temp directory, so deleted jobs, printed pages and other
		// changes one test makes do not reach the next.
		StandIn.freshServer(mDir);
		mOldPreferences = PreferenceManager.mPreferenceManager;
		PreferenceManager.mPreferenceManager = new PreferenceManager(mDir.resolve("prefs").toString());
		// Rebuilds the attribute table each time, after the preference swap; the connect test
		// expects exactly kDedicatedFields + 1 entries once its connection is made.
		DataSource.initializeAllAttributes();
		mOldActionProcessor = ActionProcessor.mActionProcessor;
		ActionProcessor.mActionProcessor = mDesk;
	}

	@AfterEach
	void closeAll() {
		for (ServerDataSource sds : mOpen)
			sds.close();
		ActionProcessor.mActionProcessor = mOldActionProcessor;
		PreferenceManager.mPreferenceManager = mOldPreferences;
		System.clearProperty("harmony.stub.data");
	}

	/**
	 * Builds a connection with no frame, the French locale, a scratch jobs folder under the temp
	 * directory and mHeard as listener, and records it for closeAll. Tests read its state right
	 * after this returns: for a served address with the right password it has already connected,
	 * and for an unserved one it has already failed.
	 */
	ServerDataSource connect(String address, String password, Vector additional) {
		ServerDataSource sds = new ServerDataSource(null, address, null, password, mDir.resolve("jobs") + "/",
			Locale.FRENCH, true, additional, mHeard);
		mOpen.add(sds);
		return sds;
	}

	/**
	 * Writes a one-page PostScript file under name in the temp directory and returns its path; the
	 * name becomes the job's title in events such as "status a.ps 3".
	 */
	Path file(String name) throws Exception {
		return Files.writeString(mDir.resolve(name), "%!PS\n/Courier findfont 12 scalefont setfont\n(x) show showpage\n");
	}

	@Test
	void connectFindsDevicesPrintersAttributesAndJobs() throws Exception {
		// Two extra attributes are asked for: kStatus, which already has its own field, and
		// kFiery, which the table lacks and gains as one new entry at index kDedicatedFields.
		Vector additional = new Vector(Arrays.asList(new SimpleAttribute(DataSource.kStatus, null), new SimpleAttribute(DataSource.kFiery, null)));
		ServerDataSource sds = connect("127.0.0.1", "", additional);
		assertFalse(sds.mInitializing);
		assertEquals(Arrays.asList("Color Press 1", "Mono Press 2"), sds.getDevices());
		assertArrayEquals(new String[] {"print", "hold"}, sds.getLogicalPrinters());
		// Connecting reports the address as idle, then both of the server's jobs in a single
		// jobsAdded event.
		assertEquals(Arrays.asList("idle 127.0.0.1", "jobsAdded 2"), mHeard.mHeard);

		TreeSet<String> titles = new TreeSet<String>();
		for (Object job : mHeard.mJobs.values())
			titles.add(sds.getValue((DefaultJob)job, DataSource.kTitleField));
		assertEquals(new TreeSet<String>(Arrays.asList("Brochure.ps", "Invoice.pdf")), titles);
		assertEquals("4", sds.getValue(mHeard.job("Brochure.ps"), DataSource.kStatusField));

		// the server's static keys are the 13 dedicated ones: only "fiery" was added, once
		SimpleAttribute[] table = DataSource.getAllAttributes();
		assertEquals(DataSource.kDedicatedFields + 1, table.length);
		// Titles come localized for Locale.FRENCH, the locale that connect passes.
		assertEquals("Titre", table[DataSource.kTitleField].mValue);
		assertEquals("fiery", table[DataSource.kDedicatedFields].mValue, "no localized text: the key itself");
	}

	@Test
	void wrongPasswordPromptsAndUnservedAddressFails() throws Exception {
		// The password the prompt gives back once the server refuses "wrong".
		mDesk.mPassword = "secret";
		ServerDataSource beta = connect("127.0.0.2", "wrong", null);
		// The refused password prompts once inside the constructor; the retry with the answer runs
		// apart from the test thread, hence the wait that follows.
		assertEquals(1, mDesk.mPrompts.get());
		StandIn.waitUntil("the retry to connect", () -> beta.getJobManager() != null && !beta.mInitializing);
		assertEquals("secret", beta.mPassword);
		mHeard.waitFor("jobsAdded 1");
		assertNotNull(mHeard.job("Report.ps"));

		// An address with no server: the failure notice comes once, the connection stays
		// initializing without a job manager, and no password is asked for.
		ServerDataSource none = connect("127.0.0.9", "", null);
		assertEquals(1, mDesk.mFailures.get());
		assertTrue(mHeard.heard("connected false"));
		assertTrue(none.mInitializing);
		assertNull(none.getJobManager());
		assertEquals(1, mDesk.mPrompts.get(), "no password prompt for an unserved address");
	}

	@Test
	void aFailedJobManagerStartClosesTheHandleMaker() throws Exception {
		// A plain file, so the scratch path blocker/jobs/ cannot become a folder; the job manager
		// then fails to start after the handle maker has connected.
		Path blocker = Files.writeString(mDir.resolve("blocker"), "");
		ServerDataSource sds = new ServerDataSource(null, "127.0.0.1", null, "", blocker + "/jobs/", Locale.FRENCH, true, null, mHeard);
		mOpen.add(sds);
		assertEquals(1, mDesk.mFailures.get(), "no scratch directory can be made under a file");
		assertNull(sds.getHandleMaker(), "closed, as close() skips it without a job manager");
	}

	@Test
	void jobAndDeviceEventsReachTheListener() throws Exception {
		ServerDataSource sds = connect("127.0.0.1", "", null);
		JobManager jm = sds.getJobManager();
		HandleMaker hm = sds.getHandleMaker();
		// The returned Job carries the ID by which the job is looked up; the manager's list fills
		// in asynchronously, hence the wait.
		String id = jm.downloadJob(hm.getServerHandle(), hm.getJOBMhandle(), hm.getLOCLhandle(), hm.getATTRhandle(), null,
			file("a.ps").toString(), "", false, null, "tester", "print").getJobID();
		StandIn.waitUntil("the job in the list", () -> jm.getJob(id) != null);
		Job a = jm.getJob(id);
		// Bounded so that a job which never finishes spooling fails the test rather than blocking
		// it.
		assertTimeoutPreemptively(Duration.ofMillis(StandIn.kDeadlineMillis), () -> a.waitForStatus(StatusListener.DONE_SPOOLING));
		assertEquals(StatusListener.DONE_SPOOLING, a.getStatus());
		mHeard.waitFor("status a.ps 3");
		assertTrue(mHeard.heard("added a.ps"));
		// Action 1 sends the spooled job on; the statuses mHeard then records for a.ps are exactly
		// the sequence checked below, ending at 12.
		assertTrue(a.performAction(1));
		mHeard.waitFor("status a.ps 12");
		assertEquals(Arrays.asList(2, 3, 6, 7, 8, 10, 11, 12), mHeard.statuses("a.ps"));
		// Three jobs: the server's two plus a.ps, which stays listed after printing.
		assertEquals(3, jm.getNumJobs());

		// Action 6 deletes the job; a second delete returns false because the server no longer has
		// it.
		assertTrue(a.performAction(6));
		mHeard.waitFor("deleted a.ps");
		StandIn.waitUntil("the deleted job to leave the list", () -> jm.getJob(id) == null);
		assertEquals(StatusListener.DELETED, a.getStatus());
		assertFalse(a.performAction(6), "the job is gone from the server");

		// A DeviceFinder sharing the connection's server handle. Pausing and resuming by name and
		// by index both report the printer's new state through mHeard; indexes 0 and 1 follow the
		// order getDevices gave.
		DeviceFinder df = new DeviceFinder(hm.getServerHandle());
		df.pauseDevice("Mono Press 2");
		mHeard.waitFor("printer Mono Press 2 4 Paused by the operator");
		df.resumeDevice(1);
		mHeard.waitFor("printer Mono Press 2 0 clear error");
		df.pauseDevice(0);
		mHeard.waitFor("printer Color Press 1 4 Paused by the operator");
		df.resumeDevice("Color Press 1");
		mHeard.waitFor("printer Color Press 1 0 clear error");
		df.close();
		assertNotNull(hm.getServerHandle(), "closing a DeviceFinder leaves the caller's connection open");
		df.refresh("127.0.0.2");	// a connection of its own from here on
		assertEquals(Arrays.asList("Office Printer"), df.getDevices());
		df.close();

		// Clearing the server deletes every job, each heard as its own deleted event; the reboot
		// then reports the server dead.
		hm.clearServer();
		mHeard.waitFor("deleted Brochure.ps");
		mHeard.waitFor("deleted Invoice.pdf");
		StandIn.waitUntil("an empty job list", () -> jm.getNumJobs() == 0);
		hm.rebootServer();
		mHeard.waitFor("dead 127.0.0.1");
	}

	@Test
	void downloadsGetTheServersJobID() throws Exception {
		// createAndDownloadJob takes no printer name and leaves held.ps at status 4, while
		// downloadJob to "print" stops spooled.ps at 3. Both jobs are then found under the IDs
		// their returned Jobs carry.
		ServerDataSource sds = connect("127.0.0.1", "", null);
		JobManager jm = sds.getJobManager();
		HandleMaker hm = sds.getHandleMaker();
		Job held = jm.createAndDownloadJob(hm.getServerHandle(), hm.getJOBMhandle(), hm.getLOCLhandle(), hm.getATTRhandle(), null,
			file("held.ps").toString(), "", false, null, "tester");
		Job spooled = jm.downloadJob(hm.getServerHandle(), hm.getJOBMhandle(), hm.getLOCLhandle(), hm.getATTRhandle(), null,
			file("spooled.ps").toString(), "", false, hm.getAnotherServerHandle(), "tester", "print");
		mHeard.waitFor("status held.ps 4");
		mHeard.waitFor("status spooled.ps 3");
		assertEquals("held.ps", jm.getJob(held.getJobID()).getTitle());
		assertEquals("spooled.ps", jm.getJob(spooled.getJobID()).getTitle());

		// A file that does not exist, with null session handles, fails with HarmonyException
		// rather than adding a job.
		assertThrows(HarmonyException.class, () -> jm.downloadJob(hm.getServerHandle(), null, null, null, null,
			mDir.resolve("missing.ps").toString(), "", false, null, "tester", "print"));
	}

	@Test
	void importedFilesArePrintedSpooledOrHeld() throws Exception {
		ServerDataSource sds = connect("127.0.0.1", "", null);
		// The three threads differ only in the last two flags and the Desk. The outcomes checked
		// below show print.ps printed, spool.ps left spooled and hold.ps held, since the Desk
		// named no refuses the override.
		Desk no = new Desk();
		no.mOverride = false;
		FileActionThread print = FileActionThread.getFileActionThread(mDesk, sds, file("print.ps").toString(), "print", false, true);
		FileActionThread spool = FileActionThread.getFileActionThread(mDesk, sds, file("spool.ps").toString(), "print", false, false);
		FileActionThread hold = FileActionThread.getFileActionThread(no, sds, file("hold.ps").toString(), "print", true, true);
		print.start();
		spool.start();
		hold.start();
		// join only waits, so isAlive is checked to fail on a thread still running at the
		// deadline.
		for (Thread t : new Thread[] {print, spool, hold}) {
			t.join(StandIn.kDeadlineMillis);
			assertFalse(t.isAlive(), t.getName());
		}
		mHeard.waitFor("status print.ps 12");
		mHeard.waitFor("status hold.ps 4");
		assertEquals(Arrays.asList(2, 3, 6, 7, 8, 10, 11, 12), mHeard.statuses("print.ps"), "acted on once spooled");
		assertEquals(Arrays.asList(2, 3, 4), mHeard.statuses("hold.ps"), "held, not printed");
		assertEquals(StatusListener.DONE_SPOOLING, mHeard.job("spool.ps").getStatus(), "left spooled");

		// The log holds the server's one earlier entry plus print.ps, the only import that was
		// printed.
		Vector log = new AcctManager().getJobLog("127.0.0.1", new String[] {"title"});
		assertEquals("print.ps", ((String[])log.lastElement())[0]);
		assertEquals(2, log.size());
	}

	@Test
	void cancelSpoolingRippingAndPrintingJobs() throws Exception {
		ServerDataSource sds = connect("127.0.0.1", "", null);
		JobManager jm = sds.getJobManager();
		HandleMaker hm = sds.getHandleMaker();
		AtomicBoolean spoolingSeen = new AtomicBoolean();
		AtomicBoolean rippingSeen = new AtomicBoolean();
		AtomicBoolean printingSeen = new AtomicBoolean();
		AtomicBoolean cancelled = new AtomicBoolean(true);
		// Runs inside the listener for every status event. Each branch cancels one job while that
		// job holds the static tracker, and records whether the tracker reported it busy at that
		// moment.
		mHeard.mOnStatus = (job, status) -> {
			// a delete reports the job's last status again, after setting it to StatusListener.DELETED
			if (status == StatusListener.SPOOLING && job.getStatus() == StatusListener.SPOOLING && job.getTitle().equals("spool.ps")) {
				spoolingSeen.set(JobManager.isJobSpooling());
				JobManager.cancelJobSpooling();
			}
			if (status == StatusListener.RIPPING && job.getStatus() == StatusListener.RIPPING && job.getTitle().equals("rip.ps")) {
				rippingSeen.set(JobManager.isJobRipping());
				// compareAndSet keeps cancelled true only while every cancel returns true; once
				// one returns false it stays false.
				cancelled.compareAndSet(true, JobManager.cancelJobRipping());
			}
			if (status == StatusListener.PRINTING && job.getStatus() == StatusListener.PRINTING && job.getTitle().equals("print.ps")) {
				printingSeen.set(JobManager.isJobPrinting());
				cancelled.compareAndSet(true, JobManager.cancelJobPrinting());
			}
		};
		// spool.ps is cancelled while spooling, so it is deleted without ever reaching
		// DONE_SPOOLING.
		jm.downloadJob(hm.getServerHandle(), null, null, null, null, file("spool.ps").toString(), "", false, null, "tester", "print");
		mHeard.waitFor("deleted spool.ps");
		assertTrue(spoolingSeen.get());
		assertFalse(JobManager.isJobSpooling(), "a cancelled job no longer spools");
		assertFalse(mHeard.statuses("spool.ps").contains(StatusListener.DONE_SPOOLING), "cancelled before it was spooled");
		for (String name : new String[] {"rip.ps", "print.ps"}) {
			// Each job spools, then action 1 moves it on, and the listener cancels it on reaching
			// its ripping or printing status, which deletes it.
			jm.downloadJob(hm.getServerHandle(), null, null, null, null, file(name).toString(), "", false, null, "tester", "print");
			mHeard.waitFor("status " + name + " 3");
			mHeard.job(name).performAction(1);
			mHeard.waitFor("deleted " + name);
			// the job took over the tracker (the trackers are static), so it alone must clear it
			if (name.equals("rip.ps"))
				assertFalse(JobManager.isJobRipping(), "a cancelled job no longer rips");
			else
				assertFalse(JobManager.isJobPrinting(), "a cancelled job no longer prints");
		}
		assertTrue(rippingSeen.get());
		assertTrue(printingSeen.get());
		assertTrue(cancelled.get());
		assertFalse(mHeard.statuses("rip.ps").contains(StatusListener.DONE_RIPPING));
		// Only the server's earlier entry remains, since neither cancelled job was logged.
		assertEquals(1, new AcctManager().getJobLog("127.0.0.1", new String[] {"title"}).size(), "neither was printed");
	}

	@Test
	void closeTearsDownOnceAndHearsNoMore() throws Exception {
		ServerDataSource sds = connect("127.0.0.1", "", null);
		HandleMaker hm = sds.getHandleMaker();
		// close clears the job manager and the handle maker and closes the latter, whose sessions
		// then read null; the second close must not throw.
		sds.close();
		assertTrue(sds.mInitializing);
		assertNull(sds.getJobManager());
		assertNull(sds.getHandleMaker());
		assertNull(hm.getJOBMhandle(), "the handle maker is closed");
		sds.close();

		// A separate connection with its own dead listener: the restart still reaches it, while
		// mHeard, detached by close, hears nothing more.
		HandleMaker other = new HandleMaker("127.0.0.1", "cp1", 0, "", true, false, false, -1, false, 0, 0);
		AtomicBoolean dead = new AtomicBoolean();
		other.registerServerDeadListener((address, message) -> dead.set(true));
		new PagePrinter("127.0.0.1", "").printPage(3);
		other.restartServer();
		StandIn.waitUntil("the other connection's serverDead", dead::get);
		other.close();
		assertEquals(Arrays.asList("idle 127.0.0.1", "jobsAdded 2"), mHeard.mHeard, "nothing heard after close");
	}
}
