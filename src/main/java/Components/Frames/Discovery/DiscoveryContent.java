/*
 * Hosts the discovery component mFieryDiscovery under a title bar and relays its events to the
 * shared ActionProcessor. The constructor creates the component, registers this object as its
 * listener, shows it, and seeds the target from the first selected address. Selection events
 * update the target and, when a DiscoveryFrame has linked itself through mDiscoveryFrame, toggle
 * that frame's connect button. Login and monitoring events look up server details by address
 * before forwarding them.
 */
package Components.Frames.Discovery;

import CoreUI.Desktop.ActionProcessor;
import CoreUI.Desktop.Content;
import CoreUI.Desktop.MenuBar.GeneralMenuBar;
import CoreUI.Desktop.MenuBar.GeneralMenuBarHandler;
import CoreUI.Desktop.TitleBar;

import java.awt.Dimension;

public class DiscoveryContent extends Content implements FDBeanEventListener {

  /**
   * Set by DiscoveryFrame only when it creates a connect button; otherwise it stays null, so the
   * selection handlers check it before using the button.
   */
  public DiscoveryFrame mDiscoveryFrame;

  /**
   * Static, so the component of the most recently constructed instance is the one that
   * DiscoveryFrame.actionConnect reads through the class.
   */
  public static FieryDiscovery mFieryDiscovery;

  public DiscoveryContent(GeneralMenuBar generalMenuBar, int colMask) {

    super(generalMenuBar);
    setFloatable(false);

    // Forces the flag on before the component is created, overriding any value that
    // startDiscoveryOptions loaded before this point.
    DiscoveryOptions.kUseDiscoveryLogin = true;

    mFieryDiscovery = new FieryDiscovery();
    mFieryDiscovery.initializeFDBean(System.getProperty("user.dir"), "CWPT", 390, colMask, false);
    mFieryDiscovery.addFDBeanEventListener(this);
    mFieryDiscovery.showUI(true);

    String[] selectedServerIPs = mFieryDiscovery.getSelectedServerIPs();
    // Only the first selected address is used; the false flag is passed here, while user selection
    // events pass true.
    if (selectedServerIPs != null && selectedServerIPs[0] != null) {
      ActionProcessor.mActionProcessor.setTargetSourceID(selectedServerIPs[0], false);
    }

    mTitleBar = new TitleBar(this,
                             "Server List",
                             TitleBar.kStringOffset,
                             false,
                             true,
                             false,
                             true,
                             false,
                             null,
                             null,
                             false);
    add(mFieryDiscovery);
  }

  public void setLabels() {
  }

  public void doCleanup() {
    mFieryDiscovery.closeApp();
  }

  public void setOrientation(int orientation) {
    // The argument is ignored; orientation 0 is always passed up.
    super.setOrientation(0);
  }

  public void doLayout() {
    super.doLayout();

    // Puts the component directly below the title bar and gives it all remaining space; the same
    // width and height are also handed to it as its UI size.
    mFieryDiscovery.setLocation(0, TitleBar.mTitleBarHeight);
    mFieryDiscovery.setSize(getSize().width, getSize().height - TitleBar.mTitleBarHeight);

    int newHeight = getSize().height - TitleBar.mTitleBarHeight;
    mFieryDiscovery.setUIHeight(newHeight);

    int newWidth = getSize().width;
    mFieryDiscovery.setUIWidth(newWidth);
  }

  public Dimension getPreferredSize() {
    // The width is the component's minimum UI width plus 20; the height follows the content
    // container's current height.
    return new Dimension((mFieryDiscovery.getUIMinimumWidth()+20),
                         getContentContainer().getSize().height);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void notifyEditMyFieryListClosed() {
  }

  public void notifyEditMyFieryListOpened() {
  }

  public void serverAddedOrRemoved(String serverAddress, boolean added) {
    System.out.println("serverAddedOrRemoved(), serverAddress = " + serverAddress);
  }

  public void serverStatusChanged(String sServer, boolean bOnline) {
    System.out.println("serverStatusChanged(), removing server: " + sServer);
  }

  public void serverMonitorONOrOFF(String serverAddress, String[] deviceList, boolean serverMonitor) {
    FDServerInfo serverInfo = mFieryDiscovery.getServerInfo(serverAddress);
    ActionProcessor.mActionProcessor.setServerMonitoring(serverInfo.getServerName(), serverAddress, serverMonitor);
  }

  public void notifyAddClicked() {
  }

  public void notifyLoginClicked(String serverAddress, String[] deviceList, int accessofLogin) {
    // Closes discovery before forwarding the login, which uses the server name, IP address and
    // device list looked up by address rather than the deviceList argument.
    ActionProcessor.mActionProcessor.closeDiscovery();

    boolean userLevel = false;
    // Access values 0, 2 and 4 set userLevel to true; every other value leaves it false.
    if (accessofLogin == 0 || accessofLogin == 2 || accessofLogin == 4) {
      userLevel = true;
    }

    FDServerInfo serverInfo = mFieryDiscovery.getServerInfo(serverAddress);
    ActionProcessor.mActionProcessor.notifyLoginClicked(userLevel, serverInfo.getServerName(), serverInfo.getIPAddress(), serverInfo.getDeviceList());
  }

  public void notifyServerSelected(String serverAddress, String[] deviceList) {
    ActionProcessor.mActionProcessor.setTargetSourceID(serverAddress, true);
    if (mDiscoveryFrame != null)
      mDiscoveryFrame.mConnectButton.setEnabled(true);

    GeneralMenuBarHandler.adjustFrontMenuBar();
  }

  public void notifyClickOnADevice(String serverAddress, String sDeviceName) {
  }

  public void notifyRightClickOnADevice(String sServer, String sRightClickOnDevice) {
  }

  public void notifyNoServerSelected() {
    ActionProcessor.mActionProcessor.setTargetSourceID(null, true);

    if (mDiscoveryFrame != null)
      mDiscoveryFrame.mConnectButton.setEnabled(false); 

    GeneralMenuBarHandler.adjustFrontMenuBar();
  }
}
