package Models.Harmony;

/**
 * The listener interface for receiving the spool information.
 * The class is expected to implement all the methods.
 */
public interface SpoolingListener 
{
    
    /**
     * Method to show the progress of spooling the job to harmony
     * @param progress Percentage of the job transferred to Harmony
     */
    public void showProgress(float progress);
    
}
