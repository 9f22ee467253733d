package Models.Harmony;

import static org.junit.jupiter.api.Assertions.fail;

import Core.Jobs.DataSourceListener;
import Core.Jobs.DefaultJob;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the stand-in server from a fresh copy of its shipped data, waits (bounded)
 * on asynchronous events, and records what a data source tells its listener.
 */
public class StandIn implements DataSourceListener {

	public static final long kDeadlineMillis = 10000;

	/** The stand-in reloads its state when the data property changes, so every copy starts afresh. */
	public static void freshServer(Path dir) throws Exception {
		Path copy = Files.createTempFile(dir, "harmony-stub", ".txt");
		Files.copy(Path.of("stubs/harmony-stub.txt"), copy, StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("harmony.stub.data", copy.toString());
	}

	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + kDeadlineMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			}
			catch (InterruptedException e) {
				fail("interrupted waiting for " + what);
			}
		}
	}

	/** What was heard, in order: "idle ID", "jobsAdded N", "added T", "status T N", "deleted T", "printer NAME N MSG", "dead ADDR", "connected B". */
	public final List<String> mHeard = Collections.synchronizedList(new ArrayList<String>());
	/** Every job heard of, by title. */
	public final Hashtable mJobs = new Hashtable();
	/** Runs on the thread that reports each job status, before it is recorded. */
	public volatile StatusHook mOnStatus;

	public interface StatusHook {
		void status(Job job, int status);
	}

	public boolean heard(String s) {
		return mHeard.contains(s);
	}

	public void waitFor(String s) {
		waitUntil("'" + s + "' in " + mHeard, () -> heard(s));
	}

	public Job job(String title) {
		return (Job)mJobs.get(title);
	}

	/** The statuses heard for one job title, in order. */
	public List<Integer> statuses(String title) {
		List<Integer> l = new ArrayList<Integer>();
		synchronized (mHeard) {
			for (String s : mHeard)
				if (s.startsWith("status " + title + " "))
					l.add(Integer.valueOf(s.substring(s.lastIndexOf(' ') + 1)));
		}
		return l;
	}

	private String title(DefaultJob job) {
		String title = ((Job)job).getTitle();
		if (title != null)
			mJobs.put(title, job);
		return title;
	}

	public void setConnected(boolean status, String sourceName, String sourceID, Vector devices) {
		mHeard.add("connected " + status);
	}

	public void jobsAdded(Hashtable jobs) {
		for (Object job : jobs.values())
			title((DefaultJob)job);
		mHeard.add("jobsAdded " + jobs.size());
	}

	public void jobAdded(DefaultJob job, boolean first) {
		mHeard.add("added " + title(job));
	}

	public void jobDeleted(DefaultJob job) {
		mHeard.add("deleted " + title(job));
	}

	public void jobChanged(DefaultJob job) {
	}

	public void showIdle(String sourceID) {
		mHeard.add("idle " + sourceID);
	}

	public void showJobStatus(DefaultJob job, int newStatus, int progress, String pageNumber, String message) {
		StatusHook hook = mOnStatus;
		if (hook != null)
			hook.status((Job)job, newStatus);
		mHeard.add("status " + title(job) + " " + newStatus);
	}

	public void showPrinterError(String devicePrettyName, int deviceError, int deviceStatus, String message) {
		mHeard.add("printer " + devicePrettyName + " " + deviceStatus + " " + message);
	}

	public void serverDead(String serverAddress, String message) {
		mHeard.add("dead " + serverAddress);
	}
}
