package CoreUI.Desktop;

import Components.Frames.Discovery.DiscoveryFrame;
import Components.Frames.Discovery.DiscoveryOptions;
import Components.Frames.Discovery.FieryDiscovery;
import Components.Frames.Discovery.LoginDialog;

import Core.Assistants.DebugWindow;
import Core.Assistants.FeatureManager;
import Core.Assistants.JarResources;
import Core.Assistants.PreferenceManager;
import Core.Jobs.DataSource;

import CoreUI.Desktop.MenuBar.GeneralMenuBarHandler;
import CoreUI.Desktop.MenuBar.GeneralWindowListener;
import CoreUI.Desktop.MenuBar.GeneralWindowManagerIntf;

import Models.Harmony.Job;
import Models.Harmony.ServerDataSource;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The program's start and controller. It opens the server list, connects the chosen servers, each
 * with a job list window, and runs the cleanups when the program quits.
 */
public class ActionProcessor implements GeneralWindowManagerIntf
{
    public static final String kProgramName = "Print Client";
    public static final String kServerListTitle = "Server List";
    public static final String kPreferencesFile = "prefs";
    public static final String kFeaturesFile = "Features.properties";

    public static ActionProcessor mActionProcessor;

    private String mTargetSourceID;
    private DiscoveryFrame mDiscoveryFrame;
    private Hashtable mJobListContents = new Hashtable();   // source ID -> JobListContent

    public static void main(String[] args)
    {
        DiscoveryOptions.startDiscoveryOptions();
        if (DiscoveryOptions.kUseSpecialDebugWindow)
            DebugWindow.startDebugWindow(true, false);      // first, to show all of the output
        PreferenceManager.initialize(kPreferencesFile);
        FeatureManager featureManager = new FeatureManager(kFeaturesFile, null);
        featureManager.setLocalFeatures(featureManager.getLocalFeatures());
        JarResources.initializeCoreResources(null);     // images come through the class loader
        // No English bundle exists: the keys are the English text, as with FDString.
        ResourceManagerAssist.setResourceManager("./", "CoreUI.Desktop.DesktopString", "DesktopString", "CoreUI.Desktop.DesktopMenuShortcuts");
        DataSource.initializeAllAttributes();

        mActionProcessor = new ActionProcessor();
        GeneralMenuBarHandler.setGeneralWindowManagerIntf(mActionProcessor);
        ContentFrame.setGeneralWindowManagerIntf(mActionProcessor);
        // The server list is the master frame: its content stays docked in it.
        Content.setMasterFrameTitle(kServerListTitle);

        mActionProcessor.mDiscoveryFrame = new DiscoveryFrame(null, kServerListTitle,
            FieryDiscovery.kNameColumn | FieryDiscovery.kAddressColumn | FieryDiscovery.kDeviceColumn | FieryDiscovery.kStatusColumn,
            "Connect");
        mActionProcessor.mDiscoveryFrame.setVisible(true);
    }

    public String getTargetSourceID()
    {
        return mTargetSourceID;
    }

    public void setTargetSourceID(String sourceID, boolean userAction)
    {
        mTargetSourceID = sourceID;
    }

    /**
     * true: connects to the address with an empty password, unless it is connected already.
     * false: closes the server's data source and its job list window.
     */
    public void setConnected(boolean connected, String name, String address, Vector devices)
    {
        if (connected)
        {
            if (DataSource.getDataSource(address) == null)
                connect(name, address, devices, "");
            return;
        }
        ServerDataSource serverDataSource = (ServerDataSource)DataSource.getDataSource(address);
        if (serverDataSource != null)
        {
            serverDataSource.close();
            DataSource.removeDataSource(serverDataSource);
        }
        JobListContent jobListContent = (JobListContent)mJobListContents.remove(address);
        if (jobListContent != null)
            jobListContent.mContentFrame.dispose();
        showDiscoveryWhenAlone();
    }

    /**
     * The job list window opens at once; the data source connects on its own thread and reports
     * to it.
     */
    private void connect(String name, String address, Vector devices, String password)
    {
        JobListContent jobListContent = new JobListContent(name != null ? name : address);
        mJobListContents.put(address, jobListContent);
        // ServerDataSource empties the scratch directory, so each server gets its own.
        String scratch = System.getProperty("java.io.tmpdir") + File.separator + "jobs-" + address + File.separator;
        ServerDataSource serverDataSource = new ServerDataSource(name, address, devices, password, scratch, Locale.getDefault(), false, null, jobListContent);
        jobListContent.mDataSource = serverDataSource;
        DataSource.addDataSource(serverDataSource);
    }

    private void showDiscoveryWhenAlone()
    {
        if (DataSource.getSize() == 0)
            mDiscoveryFrame.setVisible(true);
    }

    public void setServerMonitoring(String name, String address, boolean monitor)
    {
        setConnected(monitor, name, address, null);
    }

    public void closeDiscovery()
    {
        mDiscoveryFrame.setVisible(false);
    }

    /**
     * An administrator login asks for the password first.
     */
    public void notifyLoginClicked(boolean userLevel, String name, String address, Vector devices)
    {
        String password = "";
        if (!userLevel)
            password = getPassword();
        if (password != null)
            connect(name, address, devices, password);
    }

    /**
     * Returns null when cancelled. Cancelling also gives up the connections still waiting for a
     * password.
     */
    public String getPassword()
    {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setVisible(true);
        if (loginDialog.mTryLogin)
            return loginDialog.mPassword;

        Vector dataSources = DataSource.getDataSources();
        for (int i = dataSources.size() - 1; i >= 0; i--)
        {
            DataSource dataSource = (DataSource)dataSources.elementAt(i);
            if (dataSource.mInitializing)
                setConnected(false, null, dataSource.getSourceID(), null);
        }
        showDiscoveryWhenAlone();
        return null;
    }

    public void showConnectionFailed(DataSource dataSource, int error)
    {
        showAlert("Unable to connect to " + dataSource.getSourceName() + " (" + dataSource.getSourceID() + ").", null, "OK", "Connection Failed");
    }

    /**
     * Asks whether to go on with the job; false holds it.
     */
    public boolean showOverride(Job job)
    {
        return "Continue".equals(showAlert("Continue with \"" + job.getTitle() + "\"?", "Hold", "Continue", job.getTitle()));
    }

    public void showAbout()
    {
        showAlert(kProgramName, null, "OK", "About " + kProgramName);
    }

    private String showAlert(String statement, String leftButton, String rightButton, String title)
    {
        QualityAlert qualityAlert = new QualityAlert(GeneralMenuBarHandler.getFrontFrame(true), statement, false, false, null, leftButton, rightButton, title, null);
        String selected = qualityAlert.showAlert();
        qualityAlert.dispose();
        return selected;
    }

    /**
     * Every window gets its own menu bar, which handles File > Exit and Help > About... itself.
     */
    public GeneralMenuBarHandler getGeneralMenuBarHandler(Frame window, GeneralWindowListener listener, ActionListener dnd, boolean isNew)
    {
        return GeneralMenuBarHandler.getGeneralMenuBarHandler(window, listener, dnd, new DesktopMenuBar(), true);
    }

    /**
     * Closing any window quits: the attribute table, My Server List, window and table
     * preferences are saved and the connections closed.
     */
    public void closeWindowNotifier(Frame f, boolean needsToSaveChangesBeforeClosing, boolean doQuitAfter)
    {
        if (!doQuitAfter)
        {
            f.dispose();
            return;
        }
        DataSource.doCleanup();
        mDiscoveryFrame.mDiscoveryContent.doCleanup();
        mDiscoveryFrame.doCleanup();
        for (Enumeration e = mJobListContents.elements(); e.hasMoreElements(); )
        {
            JobListContent jobListContent = (JobListContent)e.nextElement();
            jobListContent.doCleanup();
            jobListContent.mContentFrame.doCleanup();
        }
        Vector dataSources = DataSource.getDataSources();
        for (int i = 0; i < dataSources.size(); i++)
            ((ServerDataSource)dataSources.elementAt(i)).close();
        PreferenceManager.mPreferenceManager.savePrefFile();
        System.exit(0);
    }
}
