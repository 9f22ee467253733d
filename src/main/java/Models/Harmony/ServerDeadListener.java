package Models.Harmony;

/**
 * Told when the server connection for a device has died.
 */
public interface ServerDeadListener
{
	// server is dead
	public void serverDead(String deviceID, String message);
}
