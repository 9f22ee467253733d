/*
 * Callbacks a DataSource delivers to each registered listener: connection state, job additions,
 * deletions, changes and status, idle state, printer errors and an unreachable server.
 */
package Core.Jobs;

import java.util.Hashtable;
import java.util.Vector;

public interface DataSourceListener {
	
	public void setConnected(boolean status, String sourceName, String sourceID, Vector devices);
	public void jobsAdded(Hashtable jobs);
	public void jobAdded(DefaultJob job, boolean first);
	public void jobDeleted(DefaultJob job);
	public void jobChanged(DefaultJob job);
	/**
	 * Called once, when the listener is registered, with that source's ID.
	 */
	public void showIdle(String sourceID);
	public void showJobStatus(DefaultJob job, int newStatus, int progress, String pageNumber, String message);
	public void showPrinterError(String devicePrettyName, int deviceError, int deviceStatus, String message);
	public void serverDead(String serverAddress, String message);
}
