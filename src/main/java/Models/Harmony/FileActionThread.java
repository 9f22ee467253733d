/*
 * Downloads one file on a background thread: it waits for the job manager, sends the file at the
 * given path to the logical printer, waits until the server's copy of the job appears and finishes
 * spooling, then may show job properties and perform an action on it. getFileActionThread hands
 * out the threads; it lazily creates a pool of four free entries, waits while the pool is empty
 * and removes one entry per call. When run ends it puts the thread back in the pool. The caller
 * must call start on the returned thread.
 */
package Models.Harmony;

import CoreUI.Desktop.ActionProcessor;

import java.util.Vector;

public class FileActionThread extends Thread
{
	/**
	 * Shared free list; its size caps how many threads getFileActionThread hands out before
	 * callers start waiting.
	 */
	private static java.util.Vector mFreeFileActionThreads;
	private String mFullPath;
	private String mLogicalPrinter;
	private ActionProcessor mActionProcessor;
	private boolean mShowJobProperties = false;
	private boolean mSendPrintAction = false;
	private ServerDataSource mServerDataSource;

	private FileActionThread()
	{
	}

	/**
	 * The wait loop below sleeps in four-second steps until a finished run returns an entry, with
	 * no time limit.
	 */
	public static synchronized FileActionThread getFileActionThread(ActionProcessor actionProcessor,
		ServerDataSource serverDataSource, String fullpath, String logicalPrinter, boolean showJobProperties, boolean printNow)
	{
		if (mFreeFileActionThreads == null) {
			mFreeFileActionThreads = new Vector();
			for (int i = 0; i < 4; i++) {
				FileActionThread fat = new FileActionThread();
				mFreeFileActionThreads.addElement(fat);
			}
		}

		while (mFreeFileActionThreads.isEmpty()) {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
		}

		// Removing an entry counts this use against the pool; the thread returned is a fresh
		// object, and a Thread can be started only once.
		FileActionThread fat = (FileActionThread) mFreeFileActionThreads.elementAt(0);
		mFreeFileActionThreads.removeElementAt(0);
		fat = new FileActionThread();
		fat.setFileActionThread(actionProcessor, serverDataSource, fullpath, logicalPrinter, showJobProperties, printNow);
		return (fat);

	}

	private void setFileActionThread(ActionProcessor actionProcessor, ServerDataSource serverDataSource,
		String fullpath, String logicalPrinter, boolean showJobProperties, boolean printNow)
	{
		setName("FileActionThread:" + fullpath);
		mActionProcessor = actionProcessor;
		mServerDataSource = serverDataSource;
		mFullPath = new String(fullpath);
		mLogicalPrinter = logicalPrinter;
		mShowJobProperties = showJobProperties;
		mSendPrintAction = printNow;

	}

	public void start()
	{
		super.start();
	}

	public void run()
	{
		try {
			System.out.println("FileActionThread.run() " + getName() + " begin run");

			JobManager jobManager = null;
			// Polls every 100 ms until the data source has a job manager; there is no time limit.
			do {
				jobManager = mServerDataSource.getJobManager();

				if (jobManager == null) { // asynchronously wait for jobManager
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						System.out.println("FileOpenThread.run - interrupted");
					}
				}
			} while (jobManager == null);

			HandleMaker handleMaker = mServerDataSource.getHandleMaker();

			//download job
			Job forgetMeASAP =
				jobManager.downloadJob(
					handleMaker.getServerHandle(),
					handleMaker.getJOBMhandle(),
					handleMaker.getLOCLhandle(),
					handleMaker.getATTRhandle(),
					null,
					mFullPath,
					"",
					false,
					null,
					System.getProperty("user.name"),
					mLogicalPrinter);

			//need to get real non-transient version of this job
			//assume that when it can finally be obtained from getJob, it is indeed actionable

			Job theRealDeal = null;
			// Polls every 500 ms, with no time limit, until getJob knows the downloaded job's ID;
			// the job returned by downloadJob is used only for that ID.
			while (theRealDeal == null) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				theRealDeal = jobManager.getJob(forgetMeASAP.getJobID());
				System.out.println("FileActionThread.run() " + getName() + " waiting for job id");
			}

			System.out.println("FileActionThread.run() " + getName() + " have job ID for " + theRealDeal.getTitle());

			// Blocks until the job reports DONE_SPOOLING, so no action is taken on a job still
			// spooling.
			theRealDeal.waitForStatus(StatusListener.DONE_SPOOLING);

			// ok stays true when no properties dialog is shown; otherwise the dialog's result
			// decides: true with printNow performs action 1, false performs action 2.
			boolean ok = true;
			if (mShowJobProperties) {
				ok = mActionProcessor.showOverride(theRealDeal);
			}
			if (ok && mSendPrintAction)
				theRealDeal.performAction(1);

			if (!ok) {
				theRealDeal.performAction(2);
			}

			return;

		} catch (HarmonyException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs however run ends, so the pool gets back the entry taken in getFileActionThread.
			mFreeFileActionThreads.addElement(this);
			System.out.println("FileActionThread.run() " + getName() + " back in pool");
		}

	}

}
