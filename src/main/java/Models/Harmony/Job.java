package Models.Harmony;

import Core.Assistants.ByteUtil;
import Core.Jobs.DefaultJob;

import com.efi.harmony_core.HarmonyAttributes;
import com.efi.harmony_core.HarmonyServerHandle;

/**
 * A job on a Harmony server. It keeps the job's attributes as the server sends them and reads its
 * ID, title and status from them. It reaches the server through its JobManager's handles.
 */
public class Job extends DefaultJob
{
	private static final String kStatus = "status";
	private static final String kTitle = "title";
	private static final String kJobID = "ID";
	private static final String kHoldQueue = "hold";

	private JobManager mJobManager;
	private String mLocalFileName;
	/**
	 * The connection a file is sent on; null means the JobManager's.
	 */
	private HarmonyServerHandle mHarmonyServerHandle;

	/**
	 * @param jobID the server's ID of the job, or null for a job still to be downloaded
	 * @param localFileName the file downloadFileToQueue sends
	 * @param queryAttr true to read the job's attributes from the server now
	 * @throws HarmonyException when the attributes cannot be read
	 */
	public Job(String sourceID, JobManager jobManager, String jobID, String localFileName, boolean cachePreviewBuffers,
		HarmonyServerHandle harmonyServerHandle, String username, boolean queryAttr)
		throws HarmonyException
	{
		mJobManager = jobManager;
		mLocalFileName = localFileName;
		mHarmonyServerHandle = harmonyServerHandle;
		if (jobID != null) {
			setAttribute(kJobID, jobID);
		}
		if (queryAttr) {
			HarmonyAttributes[] attrs = new HarmonyAttributes[1];
			int status = mJobManager.mHarmonyJOBM.getJobAttributes(mJobManager.mJOBMHarmonySessionHandle,
				ByteUtil.StringToBytes(jobID), attrs, null);
			if (status != 0 || attrs[0] == null) {
				throw new HarmonyException("Error getting the attributes of job " + jobID + ", error = " + status, status, HarmonyException.HarmonyResult);
			}
			updateAttributes(attrs[0].keys, attrs[0].values);
		}
	}

	public String getJobID()
	{
		return getAttribute(kJobID);
	}

	public String getTitle()
	{
		return getAttribute(kTitle);
	}

	/**
	 * The "status" attribute (StatusListener codes), StatusListener.UNKNOWN when it has none.
	 */
	public int getStatus()
	{
		try {
			return Integer.parseInt(getAttribute(kStatus).trim());
		}
		catch (Exception e) {
			return StatusListener.UNKNOWN;
		}
	}

	public synchronized void updateStatus(int status)
	{
		setAttribute(kStatus, String.valueOf(status));
		notifyAll();
	}

	/**
	 * Takes the keys and values the server sent. Returns true when the status was among them.
	 */
	public synchronized boolean updateAttributes(byte[][] keys, byte[][] values)
	{
		boolean statusUpdated = false;
		for (int i = 0; i < keys.length && i < values.length; i++) {
			String key = ByteUtil.BytesToString(keys[i]);
			setAttribute(key, ByteUtil.BytesToString(values[i]));
			if (kStatus.equals(key)) {
				statusUpdated = true;
			}
		}
		notifyAll();
		return statusUpdated;
	}

	/**
	 * Asks the server to act on the job: 1 print, 2 hold, 6 cancel. True on success.
	 */
	public boolean performAction(int action)
	{
		int status = mJobManager.mHarmonyJOBM.performAction(mJobManager.mJOBMHarmonySessionHandle,
			ByteUtil.StringToBytes(getJobID()), action, null);
		return status == 0;
	}

	/**
	 * Returns once the job's status has reached status (a deleted job's 40 is past every other).
	 */
	public synchronized void waitForStatus(int status)
	{
		while (getStatus() < status) {
			try {
				wait();
			}
			catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Sends the local file to the named queue. The server gives the new job's ID.
	 */
	public void downloadFileToQueue(String queue) throws HarmonyException
	{
		HarmonyServerHandle server = mHarmonyServerHandle;
		if (server == null) {
			server = mJobManager.mHarmonyServerHandle;
		}
		byte[][] jobID = new byte[1][];
		int status = mJobManager.mHarmonyDL.downloadFile(server, ByteUtil.StringToBytes(queue),
			ByteUtil.StringToBytes(mLocalFileName), jobID, null);
		if (status != 0) {
			throw new HarmonyException("Error downloading " + mLocalFileName + " to queue " + queue + ", error = " + status, status, HarmonyException.HarmonyResult);
		}
		setAttribute(kJobID, ByteUtil.BytesToString(jobID[0]));
	}

	public void downloadFileToHoldQueue() throws HarmonyException
	{
		downloadFileToQueue(kHoldQueue);
	}
}
