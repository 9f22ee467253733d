/*
 * Represents one print server as a data source. The constructor normalizes the password, merges
 * extra attributes, registers a listener and runs initialization, either on the caller's thread or
 * on a new one. Initialization finds the server's devices, opens a HandleMaker on the first
 * device, starts a JobManager, reads logical printers and creates a JPManager, then fetches
 * current job events. A rejected password prompts the user and restarts initialization in the
 * background. Job, status and server-dead callbacks are passed straight to the inherited send
 * methods.
 */
package Models.Harmony;

import Core.Assistants.ByteUtil;
import Core.Assistants.PerformanceTuning;
import Core.Jobs.DataSource;
import Core.Jobs.DataSourceListener;
import Core.Jobs.DefaultJob;
import Core.Jobs.SimpleAttribute;

import CoreUI.Desktop.ActionProcessor;
import CoreUI.Desktop.MenuBar.GeneralMenuBarHandler;

import com.efi.components.JobProperties.JPManager;
import com.efi.harmony_core.HarmonyJobEvent;
import com.efi.harmony_core.HarmonyServerInfo;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ServerDataSource extends DataSource implements Runnable, QueueListener, StatusListener, ServerDeadListener
{
    private static boolean kUseCache = true;

    private Thread mInitializeThread;
    private HandleMaker mHandleMaker;
    private JobManager mJobManager;
    private JPManager mJPManager;
    /**
     * Lets getJPManager call initialize() only once, on the first request.
     */
    private boolean mJPManagerInitialized = false;
    private HarmonyServerInfo mHarmonyServerInfo;
    public String mPassword;
    public String mTempFiles;
    public Locale mLocale;
    
    public ServerDataSource(String serverName,
    						String serverAddress,
    						Vector serverDevices,
    						String password,
    						String tempFiles,
    						Locale locale,
                            boolean startImmediately,
                            Vector additionalAttributes,
                            DataSourceListener listening)
    {
        super(serverName, serverAddress, serverDevices);
        mPassword = password;
        if (mPassword == null)
            mPassword = "";
        mTempFiles = tempFiles;
        mLocale = locale;
        
        setAllAttributes(additionalAttributes);

        registerDataSourceListener(listening);

        this.initServerDataSource(startImmediately);
    }

    /**
     * Adds each given attribute whose key bytes match no key already in mAllAttributes; a null
     * vector changes nothing. It works on static state, so it affects every data source. Example:
     * if an extra attribute's key equals an existing key byte for byte, it is skipped.
     */
    public static void setAllAttributes(Vector additionalAttributes)
    {
        if (additionalAttributes != null)
        {
            for (int i = 0; i < additionalAttributes.size(); i++)
            {
                boolean found = false;
                SimpleAttribute newAt = (SimpleAttribute) (additionalAttributes.elementAt(i));

                for (int j = 0; j < mAllAttributes.length; j++)
                    if (ByteUtil.byteArrayEqual(newAt.mKey, mAllAttributes[j].mKey))
                    {
                        found = true;
                        break;
                    }
                    
                if (!found)
                    addElement(newAt);
            }
        }
    }

    public void initServerDataSource(boolean startImmediately)
    {
        // With startImmediately, run() is called directly on the caller's thread and the Thread
        // object only wraps the Runnable; otherwise the work happens on a new thread.
        mInitializeThread = new Thread(this, "mInitializeThread");
        if (startImmediately)
            mInitializeThread.run();
        else
            mInitializeThread.start();
    }

    public String getValue(DefaultJob inJob, int inFixedColumn)
    {
        return inJob.getValue(inFixedColumn);
    }

    public void run()
    {
        boolean tryAgain = false;
        
    	if (PerformanceTuning.kTuneHarmony)
            PerformanceTuning.markTime("ServerDataSource:run(), begin");
    	
        try
        {
        	System.out.println("starting connection to: "+getSourceID());
        	tryConnection();
            // Runs only after tryConnection succeeds, so mJobManager is set.
            mJobManager.getCurrentEvents();
            
            if (PerformanceTuning.kTuneHarmony)
                PerformanceTuning.markTime("ServerDataSource:run(), end");
        }
        catch (HarmonyException he)
        {
            mInitializeThread = null;
            // -2: the server refused the password, ask the user for another one
            if (he.getHarmonyError() == -2)
            {
                String newPassword = ActionProcessor.mActionProcessor.getPassword();
                // A null answer means no new password; then no failure is reported and only the
                // menu bar is adjusted.
                if (newPassword != null)
                {
                    mPassword = newPassword;
                    tryAgain = true;
                }
            }
            else
            {
                ActionProcessor.mActionProcessor.showConnectionFailed(this, -1);
                sendConnected(false);
            }
        }
        // The retry always runs on a new background thread, even if the first attempt was
        // synchronous.
        if (tryAgain)
        {
            mInitializeThread = null;
            initServerDataSource(false);
        }
        else
            GeneralMenuBarHandler.adjustFrontMenuBar();
    }

    public synchronized void getConnectedDevices() throws HarmonyException
    {
        // Devices are fetched only when the list is missing or its first entry is empty; a
        // non-null list must have at least one element for this check.
        if (mDevices == null || ((String)(mDevices.elementAt(0))).equals(""))
        {
        	DeviceFinder df = null;

            try
            {
                df = new DeviceFinder(mSourceID, mPassword);

                // get the number of devices to be found
                df.getNumDevices();

                // get the names of the devices
                mDevices = df.getDevices();
            }
            catch (HarmonyException e)
            {
            	// The wrapped exception keeps the original error code, so run() can still test it.
            	throw new HarmonyException("No devices found... ", e.getHarmonyError(), HarmonyException.HarmonyResult);
            }
            finally
            {
            	// The finder is closed whether or not the lookup threw.
            	if (df != null)
            		df.close();
            }
        }
    }

    public synchronized void tryConnection() throws HarmonyException
    {
        // get all of the available devices for this serverIP
        getConnectedDevices();

        if (PerformanceTuning.kTuneHarmony)
            PerformanceTuning.markTime("ServerDataSource:tryConnection(), 1");

        try
        {
            // The HandleMaker must exist before startJobManager, which registers this source for
            // server-dead events on it.
            mHandleMaker = new HandleMaker(mSourceID, (String) (mDevices.elementAt(0)), 0, mPassword, true, true, false, -1, true, 0, 0);
        }
        catch (HarmonyException e)
        {
            // If the constructor throws, no assignment happens and mHandleMaker still holds its
            // previous value, which is what gets closed here.
            if (mHandleMaker != null)
                mHandleMaker.close();
            mHandleMaker = null;
            throw new HarmonyException("problems getting a handlemaker... ", e.getHarmonyError(), HarmonyException.HarmonyResult);
        }

        if (PerformanceTuning.kTuneHarmony)
            PerformanceTuning.markTime("ServerDataSource:tryConnection(), 2");
        
        try
        {
            startJobManager();
        }
        catch (HarmonyException e)
        {
            // Without a job manager close() skips the handle maker, so it is closed here.
            mHandleMaker.close();
            mHandleMaker = null;
            throw e;
        }

        // Server info and the JPManager are set only after the job manager has started, so
        // getServerInfo and getJPManager return null until then.
        mHarmonyServerInfo = mHandleMaker.getServerInfo();

        mJPManager = new JPManager(mSourceID, 0, mLocale, "command", "admin", "", false);
        mJPManager.setShowShortcuts(false);
        mJPManager.printVersionDetails();
        
        // Cleared last, so it stays set if any earlier step throws; close() sets it again.
        mInitializing = false;
    }

    public synchronized HandleMaker getHandleMaker()
    {
        return mHandleMaker;
    }

    public synchronized JobManager getJobManager()
    {
        return mJobManager;
    }
    
    public HarmonyServerInfo getServerInfo()
    {
    	return mHarmonyServerInfo;
    }

    public synchronized JPManager getJPManager()
    {
        // The flag is set before initialize() so it never runs twice; before tryConnection
        // finishes, mJPManager is null and null is returned.
        if (!mJPManagerInitialized && mJPManager != null)
        {
            mJPManagerInitialized = true;

            mJPManager.initialize();
        }
        
        return mJPManager;
    }

    public synchronized void startJobManager() throws HarmonyException
    {
        //create the scratch directory if needed
        boolean success = true;
        // Ensures the scratch directory exists, creating parent directories too, then empties it
        // before the JobManager uses it.
        File f = new File(mTempFiles);
        boolean there = f.exists();

        if (!there)
        {
            success = f.mkdirs();
            if(success) there = true;
        }
        if(success && there){

            //delete all existing files in this directory
            String[] files = f.list();
            for (int i=0;i<files.length;i++)
            {
                // Paths are built by plain concatenation, so mTempFiles must end with a separator
                // for these to name the listed files.
                File deleteFile = new File(mTempFiles+files[i]);
                success = deleteFile.delete();
                deleteFile = null;
            }

            if (PerformanceTuning.kTuneHarmony)
                PerformanceTuning.markTime("ServerDataSource:startJobManager(), 1");

            try
            {
                mJobManager = new JobManager(this, this, mSourceID, 0, null, mLocale, mTempFiles, false, mPassword);
                if (PerformanceTuning.kTuneHarmony)
                    PerformanceTuning.markTime("ServerDataSource:startJobManager(), 2");

                mHandleMaker.registerServerDeadListener(this);

                // Logical printers are read over a separate LPManager connection.
                // getLogicalPrinters closes its own handles when it throws, so close() here only
                // matters on the normal path, and a list error leaves mLogicalPrinters null.
                LPManager lpm = new LPManager(this);
                mLogicalPrinters = lpm.getLogicalPrinters();
                lpm.close();

                int fakeJobs = 0;

                if (fakeJobs > 0)
                {
                    System.out.println("*** warning ***, installing fake jobs = " + fakeJobs);
                    for (int i = 0; i < fakeJobs; i++)
                    {
                        // make a fake job and add it to the job list (send it to
                        // JobManager)
                        HarmonyJobEvent hje = new HarmonyJobEvent();
                        hje.JobID = ByteUtil.StringToBytes("tripleMonkey" + (new Integer(i).toString()));
                        hje.event_type = 1;
                        mJobManager.notify(hje);
                    }
                }
            }
            catch (HarmonyException e)
            {
                // A JobManager created before the failure is closed, and the error is rethrown
                // with its original code.
                if (mJobManager != null)
                    mJobManager.close();
                mJobManager = null;
                throw new HarmonyException("problems starting the job manager... ", e.getHarmonyError(), HarmonyException.HarmonyResult);
            }
        }
        else
        {
            // Reached when the directory neither existed nor could be created.
            throw new HarmonyException("problems making the scratch directory... ", -5, HarmonyException.HarmonyResult);
        }
    }

    // close peacefully and completely
    public void close()
    {
        // Set back to true, matching its state before tryConnection completes.
        mInitializing = true;
        
        // Everything is released only when a job manager exists. It is closed first, then this
        // source is unregistered from the HandleMaker before that is closed, and the JPManager is
        // cleaned up last.
        if (mJobManager != null)
        {
            System.out.println("sending connection down message");
            mJobManager.close();
            mJobManager = null;
            mHandleMaker.unRegisterServerDeadListener(this);
            mHandleMaker.close();
            mHandleMaker = null;
            if (mJPManager != null)
            {
                mJPManager.cleanUp();
                mJPManager = null;
            }
        }
    }

    ///////////////////////////////////////////////////////////
    // implement QueueListener interface just to call down to sendEvent
    ///////////////////////////////////////////////////////////

    public void jobsAdded(Hashtable newJobs)
    {
        sendJobsAdded(newJobs);
    }

    public void jobAdded(Job thisJob)
    {
        sendJobAdded(thisJob);
    }

    public void jobDeleted(Job thisJob)
    {
        sendJobDeleted(thisJob);
    }

    public void jobChanged(Job thisJob)
    {
        sendJobChanged(thisJob);
    }


    ///////////////////////////////////////////////////////////
    // implement StatusListener interface just to call down to sendEvent
    ///////////////////////////////////////////////////////////

    public void showJobStatus(Job inJob, int inType, int inPercent, String inStatus, String inExtra)
    {
        sendJobStatus(inJob, inType, inPercent, inStatus, inExtra);
    }

    /**
     * Idle notices are dropped; nothing is forwarded.
     */
    public void showIdle(String devicePrettyName) {}
    
    public void showPrinterError(String pName, int errorCode, int errorSeverity, String message)
    {
        sendPrinterError(pName, errorCode, errorSeverity, message);
    }
       
    ///////////////////////////////////////////////////////////////
    // implement ServerDeadListener interface - just to call down to
    // sendEvent
    ///////////////////////////////////////////////////////////////
    public void serverDead(String deviceID, String message)
    {
        sendServerDead(deviceID, message);
    }

}
