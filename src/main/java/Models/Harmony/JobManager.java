package Models.Harmony;

import Core.Assistants.ByteUtil;
import Core.Assistants.PerformanceTuning;
import Core.Jobs.DataSource;

import com.efi.harmony10.HarmonyATTR;
import com.efi.harmony10.HarmonyDEV;
import com.efi.harmony10.HarmonyDL;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony10.HarmonyJOBM;
import com.efi.harmony10.HarmonyLOCL;
import com.efi.harmony10.HarmonyNB;
import com.efi.harmony_core.HarmonyAttributes;
import com.efi.harmony_core.HarmonyDeviceCallback;
import com.efi.harmony_core.HarmonyDeviceEvent;
import com.efi.harmony_core.HarmonyJobCallback;
import com.efi.harmony_core.HarmonyJobEvent;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Represents the harmony server. Used to convert HarmonyJobEvents into
 * Job objects and it also keeps a table of those Job objects.
 */
public class JobManager implements talksToHarmonyServer, HarmonyDeviceCallback, HarmonyJobCallback{

	// Delegates.
 	public DataSource mDataSource;
	/**
	 * The interface that gets called when jobs are added/deleted from
	 * the JobManager.
	 */
 	private QueueListener mQueueListener;
 	private StatusListener mStatusListener;

 	/**
 	 * A table of Job Objects, keyed by job ID.
 	 */
 	private Hashtable mJobs = new Hashtable();

 	/**
 	 * The last device error that was reported.
 	 */
 	private int mCurrentDeviceError = 0;

 	/**
 	 * The locale used to localize strings.
 	 */
 	private Locale mLocale;
 	String mCachePath;
 	private boolean mCachePreviewBuffers;
 	private int mDeviceIndex;

 	private HarmonyINIT  mHarmonyINIT = new HarmonyINIT();
 	private HarmonyDEV   mHarmonyDEV  = new HarmonyDEV();
 	private HarmonyLOCL  mHarmonyLOCL = new HarmonyLOCL();
  	HarmonyJOBM  mHarmonyJOBM = new HarmonyJOBM();
  	private HarmonyATTR  mHarmonyATTR = new HarmonyATTR();

  	HarmonyServerHandle  mHarmonyServerHandle;
  	private HarmonySessionHandle mAttrHarmonySessionHandle;
  	private HarmonySessionHandle mLoclHarmonySessionHandle;
  	HarmonySessionHandle mJOBMHarmonySessionHandle;

  	HarmonyDL   mHarmonyDL = new HarmonyDL();
  	private HarmonyNBTicket mDevEvents;
  	private HarmonyNBTicket mJobEvents;

	static final byte[] username = ByteUtil.StringToBytes("admin");
    
	private static Job mLastSpoolingJob;
    private static Job mLastRippingJob;
    private static Job mLastPrintingJob;

	static boolean kUseCache = false;
	private static boolean mLogToConsole = false;
    private static boolean mLogging = false;
	static final int CHANGED = 0;
	static final int ADDED   = 1;
	static final int DELETED = -1;
    // Get all the initial jobs at once or
    // Get them one at a time on the event handling thread
    private static boolean kGetInitialJobsAllAtOnce = true;

  	
    public JobManager(DataSource dataSource, QueueListener queueListener, String ip, int deviceIndex, String encoding, Locale locale, String cachePath, boolean cachePreviewBuffers, String password)
		throws HarmonyException
	{
    	mDataSource = dataSource;
    	mQueueListener = queueListener;
    	// The locale must be set before connectToServer, which opens the LOCL session in mLocale's
    	// language.
    	if (locale == null) {
    		mLocale = java.util.Locale.getDefault();
    	} else {
    		mLocale = locale;
    	}
    	// If any step fails, connectToServer has already called close(), so handles opened before
    	// the failure are released. A failed initialize closes them here.
    	connectToServer(ip, deviceIndex, password, encoding);
    	try {
    		initialize(deviceIndex, cachePath, cachePreviewBuffers);
    	}
    	catch (HarmonyException he) {
    		this.close();
    		throw he;
    	}
	}
    
	/**
	 * This must be called after connecting to the Harmony Server
	 */
	private void initialize(int deviceIndex, String cachePath, boolean cachePreviewBuffers)
		throws HarmonyException
	{
		// A null cachePath becomes an empty string.
		mDeviceIndex = deviceIndex;
        mCachePath   = "";
        if(cachePath!=null) {
        	mCachePath = cachePath;
        }
        this.mCachePreviewBuffers  = cachePreviewBuffers;
        
		// getAttributeKeys throws on a nonzero status. When mergeKeys returns null, the LOCL
		// lookup is skipped.
		byte[][] globalAttributeKeys    = getAttributeKeys();
		byte[][] keysToLocalize 		= DataSource.mergeKeys(globalAttributeKeys);
		if (keysToLocalize != null) {
			String[] localizedGlobalAttributeValues = getAttributeValues(keysToLocalize); 
			DataSource.mergeValues(keysToLocalize, localizedGlobalAttributeValues);
		}
		
		// Event registration comes before the initial fetch, so this happens once the sessions
		// from connectToServer exist.
		registerForEvents();
		
		// Otherwise the jobs arrive one at a time as job events
		if (this.kGetInitialJobsAllAtOnce) {
			getInitialJobs();  
		}
		
	}//end initialize()
    
	
	/**
	 * This makes Harmony Notification Service Calls
	 */
	private void registerForEvents() throws HarmonyException
	{
		if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:registerForEvents(), 1");
		try {
			// setup for getting harmony device events
			int status;
			mDevEvents = new HarmonyNBTicket();
			if ((status = mHarmonyDEV.getEvents(mHarmonyServerHandle, this, mDevEvents)) != 0) {
				throw new HarmonyException("Error getting DEV events; error = " + status, status, HarmonyException.HarmonyResult);
			}
			// setup for getting harmony job events
			mJobEvents = new HarmonyNBTicket();
			// The JOBM event flag is the inverse of kGetInitialJobsAllAtOnce. Keep the two in step
			// so existing jobs come through exactly one of the two paths.
			if ((status = mHarmonyJOBM.getEvents(mJOBMHarmonySessionHandle, !kGetInitialJobsAllAtOnce, this, mJobEvents)) != 0) {
				throw new HarmonyException("Error getting JOBM events; error = " + status, status, HarmonyException.HarmonyResult);
			}
		}
		catch (HarmonyException he) {
			log(he.getMessage());
			throw he;
		}
		if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:registerForEvents(), 2");
	}
	
	
	/**
	 *  makes connections for using Harmony.
	 */
	private void connectToServer(String ip, int deviceIndex, String password, String encoding)
		throws HarmonyException
	{
		int status = 0;
		if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:connectToServer(), 1");

		try {
			mHarmonyServerHandle        = new HarmonyServerHandle();         			// get a default server handle
			// connect to the server. Then get a session for JOBM
			if ((status = mHarmonyINIT.connectToServer(ip.getBytes(), username, password.getBytes(),
					mHarmonyServerHandle, null)) != 0) {
				// Clearing the handle of a failed step keeps close() from closing or disconnecting
				// something that never opened.
				mHarmonyServerHandle = null;
				throw new HarmonyException("Unable to connect to " + ip + ", error = " + status, status, HarmonyException.HarmonyResult);
			}
			mJOBMHarmonySessionHandle   = new HarmonySessionHandle();        
			if ((status = mHarmonyJOBM.openSession(mHarmonyServerHandle, mJOBMHarmonySessionHandle, null)) != 0) {
				mJOBMHarmonySessionHandle = null;
		    	throw new HarmonyException("Error opening JOBM session, error = " + status, status, HarmonyException.HarmonyResult);
			}
			// get ATTR session
			mAttrHarmonySessionHandle   = new HarmonySessionHandle();        
			if ((status = mHarmonyATTR.openSession(mHarmonyServerHandle, mAttrHarmonySessionHandle, null)) != 0) {
				mAttrHarmonySessionHandle = null;
		    	throw new HarmonyException("Error opening ATTR session, error = " + status, status, HarmonyException.HarmonyResult);
			}

			// get LOCL session for the device in the locale's language
			mLoclHarmonySessionHandle = new HarmonySessionHandle();
			// Only the language code is sent, for example "fr" for Locale.FRANCE.
			if ((status = mHarmonyLOCL.openSession(mHarmonyServerHandle, deviceIndex,mLocale.getLanguage().getBytes(), null, mLoclHarmonySessionHandle, null)) != 0) {
				mLoclHarmonySessionHandle = null;
				throw new HarmonyException("Error opening LOCL session, error = " + status, status, HarmonyException.HarmonyResult);
			}

			if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:connectToServer(), 2");
		}
		catch (HarmonyException he) {
			this.close();
			log(he.getMessage());
			throw he;
		}
	}//end connectToServer()
	

    //**************************************************************************
    //** End of inital setup methods
    //**************************************************************************


    

	public void registerQueueListener(QueueListener listening)
	{
		// Registering a listener replays every job currently held, one jobAdded call each.
		mQueueListener = listening;
		if (mQueueListener!=null) {
			// passes along all the jobs that might have happened
			// before a listener registers (on initialization)
			sendInitialJobs();
		}
	}
    

	/**
	 * Sends all the jobs that were received before a 
	 * QueueListener registered.
	 */
	protected synchronized void sendInitialJobs()
	{
		if (mQueueListener == null) return;
		for(Enumeration e = mJobs.elements(); e.hasMoreElements(); ) {
			Job job = (Job)e.nextElement();
			mQueueListener.jobAdded(job);
        }
	}//end of sendInitialJobs()
	

	void sendJobsAdded(Hashtable jobs) {
		if (mQueueListener != null) {
			mQueueListener.jobsAdded(jobs);
		}
	}
	
	
	void sendJobAdded(Job job) {
		if (job == null) return;
		if (mQueueListener != null) {
			mQueueListener.jobAdded(job);
		}
		log("jobAdded("+job+")");
	}
	
	
	void sendJobChanged(Job job, byte[][] keysChanged) {
		if (job == null) return;
		if (mQueueListener != null) {
			mQueueListener.jobChanged(job);
		}
	}
	
	
	void sendJobDeleted(Job job) {
		if (job == null) return;
		if (mQueueListener != null) {
			mQueueListener.jobDeleted(job);
		}
		log("jobDeleted("+job+")");
	}

    /**
     * These reflect the last status seen by any JobManager, since the trackers are static.
     */
    public static boolean isJobSpooling()
    {
        return mLastSpoolingJob != null;
    }
    

    public static boolean isJobRipping()
    {
        return mLastRippingJob != null;
    }
    

    public static boolean isJobPrinting()
    {
        return mLastPrintingJob != null;
    }
 
 
    public static synchronized void cancelJobSpooling()
    {
        Job job = mLastSpoolingJob;
        if(job!=null) {
            job.performAction(6);
        }
    }
    

    /**
     * This returns false when no ripping job is tracked, otherwise the result of performAction(6).
     * Being static synchronized, it locks the class rather than the instance that notify locks,
     * so the tracked job is read once.
     */
    public static synchronized boolean cancelJobRipping()
    {
    	boolean success = false;
        Job job = mLastRippingJob;
        if(job!=null) {
            success = job.performAction(6);
        }
        return success;
    }
    

    public static synchronized boolean cancelJobPrinting()
    {
		boolean success = false;
        Job job = mLastPrintingJob;
        if(job!=null) {
            success = job.performAction(6);
        }
		return success;
    }
    
    
	public int getNumJobs()
	{
		return mJobs.size();
	}
	
	boolean once = true;
	/**
	 * Returns a reference to the Job that corrsponds to the passed id.
	 * 
	 * @param jobID
	 * @return
	 */
	public Job getJob(String jobID) {
		if (jobID == null) return null;
		
		Job job = null;
		job = (Job)mJobs.get(jobID);    
		if (once) {
			System.out.println("containsKey: "+mJobs.containsKey(jobID));
		}
		once = false;
		return job;		
	}
	
	
	//**************************************************************************
	//** Job Listser Stuff
	//**************************************************************************

	 /**
     * The notify for device events
     */
    public void notify(HarmonyDeviceEvent de) {
    	String msg = ByteUtil.BytesToString(de.message);
        if (de.device_info == null) {
        	log("null device_info");
            return;
        }
		// A zero ID after a nonzero one sends a single "clear error"; further zero IDs are
		// dropped. Every nonzero ID is forwarded, repeats included. For example, events 5, 5, 0, 0
		// give three calls: 5, 5 and a clear.
		if ((mCurrentDeviceError != 0) && (de.ID == 0) ) {
			log("Device " + de.device_info.device_index + " is ok now.");
			mDataSource.sendPrinterError(ByteUtil.BytesToString(de.device_info.pretty_name), de.device_info.device_index, de.ID , "clear error");
			mCurrentDeviceError = de.ID;
			return;
		}
		if (de.ID == 0) {
			return;
		}
		log("event = "+de.ID+",\tdev"+de.device_info.device_index+",\tmsg = "+msg);
		mCurrentDeviceError = de.ID;
	    mDataSource.sendPrinterError(ByteUtil.BytesToString(de.device_info.pretty_name), de.device_info.device_index, de.ID , msg);
	}


    public void getCurrentEvents() {
		int[][] eventID = new int[1][];
		byte[][][] messages = new byte[1][][];
		int[] numEvents = new int[1];
		// Only device index 0 is asked, and only its first current event is forwarded, with an
		// empty name and index 0. A nonzero status is ignored.
		int status = mHarmonyDEV.getCurrentEvents(mHarmonyServerHandle, 0, eventID, messages, numEvents, null);
		if (status != 0) {
			return;
		}
		if (numEvents[0] > 0) {
			mCurrentDeviceError = eventID[0][0];
			mDataSource.sendPrinterError("", 0, mCurrentDeviceError , ByteUtil.BytesToString(messages[0][0]));
		}
    }
    
    
	private void getInitialJobs() 
	{
		if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:getInitialJobs(), 1");
		byte[][]                jobList;
		int[]                   jobCount = new int[1];
		HarmonyAttributes[][]   attrs    = new HarmonyAttributes[1][];

		try {
			// The list is locked so the count and the fetch see the same jobs. The unlock in
			// finally runs even when the fetch throws.
			mHarmonyJOBM.lockJobList(mJOBMHarmonySessionHandle, null);
	  		// How many jobs are in the jobreport?
			mHarmonyJOBM.getNumJobs(mJOBMHarmonySessionHandle, jobCount, null); 
	  		// Create enough strong to hold all the jobIDs
			jobList = new byte[jobCount[0]][64];
			int[] returnedJobCount = new int[1];
			returnedJobCount[0] = jobCount[0];			
	  		// Get a list of the jobIDs
			mHarmonyJOBM.getJobListWithAttributes(mJOBMHarmonySessionHandle, 0, jobCount[0], jobList, attrs, returnedJobCount, null);
			// The loop uses the count the server returned, which may differ from the count asked
			// for.
			for (int i = 0; i < returnedJobCount[0]; i++) {
				String id = ByteUtil.BytesToString(jobList[i]);
				// Attributes arrive with the list, so the Job is built without querying the
				// server.
				Job job = addJob(id, false);
				if(job!=null) {
					job.updateAttributes(attrs[0][i].keys, attrs[0][i].values);
				}
			}
			if (PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:getInitialJobs(), 2");
			// The live mJobs table is handed over, not a copy, in one call after every job has
			// been added.
			sendJobsAdded(mJobs);
		}
		catch (Exception e) {
			// Failures are printed rather than thrown, so construction still succeeds with
			// whatever jobs were added.
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			mHarmonyJOBM.unlockJobList(mJOBMHarmonySessionHandle, null);			
		}
		if (PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:getInitialJobs(), 3");
    }//end of GetInitialJobs()
    
    
    /**
     * The official event handler for the job listener.
     */
    public void notify(HarmonyJobEvent je) {

		/*
		  typedef enum
		  { 
		    JobDownloadCData  =0, 
		    JobUpdatedCData   =1, 
		    JobDeletedCData   =2, 
		    JobDownloadCInfo  =3, 
		    JobUpdatedCInfo   =4, 
		    JobDownloadAbort  =5 
		  } HarmonyJobEventType; 
		*/
		if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:notify(), 1");
        
		if ((je == null) || (je.JobID==null)) {
			log("invalid event received");
			return;
		}
		String id = ByteUtil.BytesToString(je.JobID);
		String msg = null;
        Job job = null;
        
		// Only one job event is handled at a time, so job attributes are
		// never changed from two threads at once.
		synchronized (this) {
			// look in the table of jobs.
			job = (Job)mJobs.get(id);
			// didn't find a reference to that job, so create one, and add it to mJobs.
			if (job == null) {
				job     = addJob(id, true);
				if(job==null) return;
				sendJobAdded(job);
			}
			
			if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:notify(), 2");
            
			boolean statusUpdated = false;

			// Get the new jobs job status and process it.
			if (je.attributes==null) {
				// Without attributes only JobUpdatedCInfo and JobDeletedCData are handled;
				// both count as a status change.
				if ((je.event_type!=4) && (je.event_type!=2)) {
					// Returning here still releases the lock. A job created just above for such an
					// event has already been announced through sendJobAdded, even though nothing
					// else happens for it.
					return;
				}
				statusUpdated = true;
			}
			else if ((je.attributes.keys!=null) && (je.attributes.values!=null)) {
				// Only a true result from updateAttributes moves the last-job trackers and informs
				// listeners. Attribute events that leave this false are absorbed silently.
				statusUpdated = job.updateAttributes(je.attributes.keys, je.attributes.values);
				if (mLogging) {
					// Only the first key and value are logged, so this needs at least one key
					// whenever logging is on.
					log("'"+ByteUtil.BytesToString(je.attributes.keys[0])+"' changed to '"+ByteUtil.BytesToString(je.attributes.values[0])+"'");
				}
			}
	
			if (statusUpdated) {
				// The static trackers are updated before listeners hear of the event, so a
				// listener calling isJobRipping() and the like already sees this event's effect.
				setLastJob(job);
				sendEvent(job, je);
			}
			if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:notify(), 3");
		}
	}//end of Notify()
        

	/**
	 * Without a data source the source ID is "xxx". A new Job replaces any entry with the same ID.
	 * On HarmonyException the table is unchanged and null is returned.
	 */
	private Job addJob(String id, boolean queryAttr) {
		Job job = null;                                                         
		try {                                                                   
			String sourceID = "xxx";                                            
			if(mDataSource!=null) {                                             
				sourceID = mDataSource.getSourceID();                           
			}                                                                   
			job = new Job(sourceID,                     //String sourceID
					this,                               //JobManager            
					id,                                 //String jobID
					null,                               //String localFileName
					mCachePreviewBuffers,  				//boolean cachePreviewBuffers
					mHarmonyServerHandle, 				//HarmonyServerHandle   
					null,                               //String username
					queryAttr );               			//boolean queryAttr
			mJobs.put(id, job);                                                 
		}                                                                       
		catch (HarmonyException he) {                                           
			log(he.getMessage());                                               
		}                                                                       
		return job;                                                             
	}                                                                           
           

	private void sendEvent(Job job, HarmonyJobEvent je) 
	{
		// The status is read before case 2 sets it to 40, so on a delete sendJobStatus receives
		// the value the job held before the delete, and setLastJob has already used that same
		// value.
		int status = job.getStatus();

		switch(je.event_type) {
		case 0: // JobDownloadCData
			mDataSource.sendJobStatus(job, status, je.bytes, null, null);   
			break;

		case 1: // JobUpdatedCData
			// Cases 1 and 3 read je.attributes without a null check. notify only reaches here with
			// null attributes for types 2 and 4, so this holds only while that filter stays in
			// place.
			sendJobChanged(job, je.attributes.keys);             
			mDataSource.sendJobStatus(job, status, je.bytes, null, null);   
			break;

		case 2: // JobDeletedCData
			// A deleted job no longer spools, rips or prints.
			if (mLastSpoolingJob == job) mLastSpoolingJob = null;
			if (mLastRippingJob == job) mLastRippingJob = null;
			if (mLastPrintingJob == job) mLastPrintingJob = null;
			sendJobDeleted(job);
			job.updateStatus(StatusListener.DELETED);
			mDataSource.sendJobStatus(job, status, je.bytes, null, null);  
			// remove the job from the table 
			mJobs.remove(job.getJobID());
			break;

		case 3: // JobDownloadCInfo
			sendJobChanged(job, je.attributes.keys);      
			mDataSource.sendJobStatus(job, status, je.bytes, null, null);   
			break;

		case 4: // JobUpdatedCInfo
			if (je.attributes != null) {
				sendJobChanged(job, je.attributes.keys);
			}
			mDataSource.sendJobStatus(job, status, je.bytes, null, null);
			break;
			
		case 5: // JobDownloadAbort
			if (je.attributes != null) {
				sendJobChanged(job, je.attributes.keys);      
			}
			mDataSource.sendJobStatus(job, status, je.bytes, null, null);  
			break;

		default:
			log("How'd we get to the default: case ???");
			break;
		}
	}//end of sendEvent()
	

	/**
	 * This keeps at most one job per stage, in static fields shared by every JobManager. For
	 * example, job A reaching status 7 while it is the last spooling job makes A the ripping job
	 * and clears spooling. Status 6 changes nothing, and values with no case are only logged.
	 */
	private void setLastJob(Job job)
	{
		int status = job.getStatus();
		switch(status) {      
			case StatusListener.SPOOLING:
				mLastSpoolingJob = job;
				break;
			case StatusListener.DONE_SPOOLING:
				mLastSpoolingJob = null;
				break;
			case StatusListener.WAIT_TO_RIP:
				break;
			case StatusListener.RIPPING:
				mLastRippingJob = job;
				// A later stage clears an earlier slot only when that slot holds the same Job
				// object, so another job's slot is left as it is.
				if (mLastRippingJob == mLastSpoolingJob) {
					mLastSpoolingJob = null;
				}
				break;
			case StatusListener.DONE_RIPPING:
				if (mLastRippingJob == mLastSpoolingJob) {
					mLastSpoolingJob = null;
				}
				mLastRippingJob = null;
				break;
			case StatusListener.WAIT_TO_PRINT:
			case StatusListener.PRINTING:
				mLastPrintingJob = job;
				if (mLastPrintingJob == mLastRippingJob) {
					mLastRippingJob = null;
				}
				break;
			case StatusListener.DONE_PRINTING:
				if (mLastPrintingJob == mLastRippingJob) {
					mLastRippingJob = null;
				}
				mLastPrintingJob = null;
				break;
			default:
				log("Error missed a status case in notify()");
				break;
		}//end switch
	}//end of setLastJob()


	public byte[][] getAttributeKeys() throws HarmonyException
    {
		if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:setGlobalAttributes(), 1");

		int status;
		// Only keys in the "static" scope are requested.
		String scope = "static";
		byte[][][] keys    = new byte[1][][];
		byte[][][] scopes  = new byte[1][][];  scopes[0]  = null;
		int[][]    types   = new int[1][];     types[0]    = null;
		int[] numKeys      = new int[1];

		status = mHarmonyATTR.getAttributeKeys(mAttrHarmonySessionHandle, mDeviceIndex, scope.getBytes(), keys, scopes, types, numKeys, null);
		if (status != 0) {
			throw new HarmonyException("Error getting keys, Error = " + status, status, HarmonyException.HarmonyResult);
		}

		if(PerformanceTuning.kTuneHarmony) PerformanceTuning.markTime("JobManager:setGlobalAttributes(), 2");
		return keys[0];
    }//end of getAttributeKeys()


	/**
	 * The result always has one entry per key. When localization fails or a string is missing, the
	 * key's own text is used. For example, keys "a","b" with values null,"B" give "a","B".
	 */
	public String[] getAttributeValues(byte[][] keys)
    {
		String[] valueTable = null;
		byte[][][] values = new byte[1][][];
        int[] numValues = new int[1];
		int status;

		numValues[0] = keys.length;
        if ((status = mHarmonyLOCL.getStrings(mLoclHarmonySessionHandle, keys, values, numValues, null)) != 0 || values[0] == null) {
			log("Error localizing mGlobalAttributeValues ");
		}
        valueTable = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
			if (values[0] != null && values[0][i] != null) {
				valueTable[i] = ByteUtil.BytesToString(values[0][i]);
			}
			else { // no localized string, fall back to the key itself
				valueTable[i] = ByteUtil.BytesToString(keys[i]);
			}
        }
		return valueTable;
    }//end of getAttributeValues()

	
	/**
	 * The resulting job is not put in mJobs, so a later event for its ID creates a separate Job
	 * through addJob. Being synchronized, the download holds up job-event handling until it
	 * returns.
	 */
	public synchronized Job createAndDownloadJob(
			HarmonyServerHandle harmonyServerHandle,
			HarmonySessionHandle jobmHarmonySessionHandle,
			HarmonySessionHandle loclHarmonySessionHandle,
			HarmonySessionHandle attrHarmonySessionHandle,
			String jobID,
			String localFileName,
			String cachePath,
			boolean cachePreviewBuffers,
			HarmonyServerHandle fileTransferServerHandle,
			String username)
		throws HarmonyException
	{
		Job j = new Job(mDataSource.getSourceID(), 
						this,
						jobID,
						localFileName, 
						cachePreviewBuffers, 
						fileTransferServerHandle, 
						username,
						false);      // false means not to query server

		j.downloadFileToHoldQueue();     // Hold queue!
		return j;
	}
    
	
    /**
     * Allocates a job and downloads it to the indicated queue.
     * 
     * @param jobID
     * @param localFileName
     * @throws HarmonyException
     */
	public synchronized Job downloadJob(
			HarmonyServerHandle harmonyServerHandle,	
			HarmonySessionHandle jobmHarmonySessionHandle, 
			HarmonySessionHandle loclHarmonySessionHandle,
			HarmonySessionHandle attrHarmonySessionHandle,
            String jobID, 
            String localFileName,
            String cachePath,
            boolean cachePreviewBuffers,
           	HarmonyServerHandle fileTransferServerHandle, 
            String username,
            String queue)
    	throws HarmonyException
    {
    	Job j = new Job(mDataSource.getSourceID(), 
						this,
						jobID,
						localFileName, 
						cachePreviewBuffers, 
						fileTransferServerHandle, 
						username,
						false);      // false means not to query server
        j.downloadFileToQueue(queue);
        return j;
    }//end of downloadJob()
    
	
    /**
     * Notification tickets are cancelled and blocked on first, then sessions are closed, and the
     * server connection goes last because the sessions were opened on it. Each field is nulled, so
     * repeated calls do nothing.
     */
    public void close()
    {
        if (mDevEvents != null) {
        	HarmonyNB hnb = new HarmonyNB();
        	hnb.cancel(mDevEvents);
        	hnb.block(mDevEvents);
            mDevEvents = null;
        }
        if (mJobEvents != null) {
        	HarmonyNB hnb = new HarmonyNB();
        	hnb.cancel(mJobEvents);
        	hnb.block(mJobEvents);
            mJobEvents = null;
        }
        if (mAttrHarmonySessionHandle != null) {
            mHarmonyATTR.closeSession(mAttrHarmonySessionHandle, null);
        }
        mAttrHarmonySessionHandle = null;
          
        if (mJOBMHarmonySessionHandle != null) {
            mHarmonyJOBM.closeSession(mJOBMHarmonySessionHandle, null);
        }
        mJOBMHarmonySessionHandle = null;
        
        if (mLoclHarmonySessionHandle != null) {
            mHarmonyLOCL.closeSession(mLoclHarmonySessionHandle, null);
        }
        mLoclHarmonySessionHandle = null;

        if (mHarmonyServerHandle != null) { 
            mHarmonyINIT.disconnectFromServer(mHarmonyServerHandle, null);
        }
        mHarmonyServerHandle = null;
    }//end of close()
    
    
 	/**
 	 * Because close() nulls what it releases, this is harmless after an earlier close().
 	 */
 	public void finalize() throws java.lang.Throwable
	{
		close();		
	}

	
    //**************************************************************************
	//**  Logging and error methods.
    //**************************************************************************


	protected void dumpJobEvent(HarmonyJobEvent je) {
		System.out.println("job event: JobID="+new String(je.JobID));
		System.out.println("        job event type = "+je.event_type);
		if (je.attributes != null) {
			System.out.println("        num attributes = "+je.attributes.num_attributes);
			for (int i=0; i<je.attributes.num_attributes; i++) {
				System.out.print("            key="+new String(je.attributes.keys[i]));
				System.out.println(", value="+new String(je.attributes.values[i]));
			}
		}
	}
	

	/**
	 * Output appears only when both mLogging and mLogToConsole are true, and it goes to stderr.
	 */
	protected void log(String msg) {
		if (mLogging == false) return;
		if (msg == null) return;
		if(mLogToConsole) {
			System.err.println("JobManager:\t" + msg);
		}
	}

}//end of class JobManager
