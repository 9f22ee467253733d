package Models.Harmony;

/**
 * The listener interface for receiving status messages from the harmony session.
 * The class is expected to implement all the methods.
 */
public interface StatusListener {
    
    /**
     * Unknown status.
     */
    public final static int UNKNOWN         = -10;
    /**
     * Error occurred.
     */
    public final static int ERROR           = -5;
    /**
     * Harmony is busy.
     */
    public final static int BUSY            = 0;
    /**
     * The job has been canceled. 
     */
    public final static int CANCELED        = 1;
    /**
     * The job is being spooled. 
     */
    public final static int SPOOLING        = 2;
    /**
     * The job has been spooled.
     */
    public final static int DONE_SPOOLING   = 3;
    /**
     * The job has been asked to be held and it waiting to be ripped.
     */
    public final static int HELD            = 4;
    /**
     *  The job is waiting to be ripped.
     */
    public final static int WAIT_TO_RIP     = 6;
    /**
     * The job is currently being ripped. 
     */
    public final static int RIPPING         = 7;
    /**
     * The job has been ripped.
     */
    public final static int DONE_RIPPING    = 8;
    /**
     * The job is waiting to be printed.
     */
    public final static int WAIT_TO_PRINT   = 10;
    /**
     * The job is currently being printed.
     */
    public final static int PRINTING        = 11;
    /**
     * The job has been printed.
     */
    public final static int DONE_PRINTING   = 12;
    /**
     * The job is a master of other jobs.
     */
    public final static int FREEFORM_MASTER = 25;
    /**
     * The job has been archived.
     */
    public final static int ARCHIVED        = 26;
    /**
     * The job has been deleted. 
     */
    public final static int DELETED         = 40;
    
    
    /**
     *      This method is called to indicate the status of the job.
     *      Information from harmony
     *      @param job      Job object
     *      @param statusCode Status Code from Harmony
     *      @param errorCode  Error Code from Harmony
     *      @param message    Message returned from Harmony
     *      @param username   Name of the user 
     **/
    public void showJobStatus(Job job, int statusCode, int errorCode, String message, String username);
    
    /**
     *      The printer will in turn call this method to indicate any printer errors.
     *      Information from harmony
     *      @param pName    Name of the Printer
     *      @param errorCode  Error Code from Harmony
     *      @param errorSeverity Severity of the error
     *      @param message    Message returned from Harmony
     **/
    public void showPrinterError(String pName, int errorCode, int errorSeverity, String message);
    
    /**
     *      The printer will instruct this method to indicate if they are idle.
     *      Information from harmony
     *      @param pName    Name of the Printer 
     */
    public void showIdle(String pName);
    
    /**
     *      Provides the listener the hint that a server has gone down.
     *      Information from harmony
     *      @param serverName   Name of the server
     */
    public void serverDead(String serverName, String message);
    
}
