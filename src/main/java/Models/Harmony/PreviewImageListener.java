package Models.Harmony;

/**
 * Notified once a page's preview image has arrived from the server.
 */
public interface PreviewImageListener
{
	// just received the preview image from the server
	public void newPreviewImage(Job thisJob, int pageNum);
}
