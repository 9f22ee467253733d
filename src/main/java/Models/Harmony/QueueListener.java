/*
 * Callbacks for job queue changes: a batch added, or one job added, deleted or changed.
 */
package Models.Harmony;

import java.util.Hashtable;

public interface QueueListener
{
	public void jobsAdded	(Hashtable newJobs);
	
	// one job added
	public void jobAdded	(Job thisJob);
	public void jobDeleted	(Job thisJob);
	public void jobChanged	(Job thisJob);
}
