package Models.Harmony;

/**
 * Callbacks reporting a job's transfer progress until completion or error.
 */
public interface ProgressListener
{
	// called when an error occured and communication was stopped
	public void progressError(Job thisJob);
	
	public void progress(Job thisJob, float percentageComplete);
	public void progressComplete(Job thisJob);
}
