package Components.Frames.Discovery;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Passes the events of the server list on to every registered listener, in the order they were
 * added, and finds the frame the list's dialogs are parented on.
 */
public class FieryDiscoveryUI implements FDBeanEventListener {

  /**
   * The most recently made server list. Each new one replaces the previous.
   */
  static Component mDiscoveryComponent;

  Vector mListeners = new Vector();

  public FieryDiscoveryUI(Component discoveryComponent) {
    mDiscoveryComponent = discoveryComponent;
  }

  /**
   * The frame holding the server list, or the owner frame of the dialog holding it.
   */
  public static Frame getDiscoveryFrame() {
    return JOptionPane.getFrameForComponent(mDiscoveryComponent);
  }

  private FDBeanEventListener listener(int i) {
    return (FDBeanEventListener)mListeners.elementAt(i);
  }

  public void notifyEditMyFieryListOpened() {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).notifyEditMyFieryListOpened();
  }

  public void notifyEditMyFieryListClosed() {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).notifyEditMyFieryListClosed();
  }

  public void serverAddedOrRemoved(String serverAddress, boolean added) {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).serverAddedOrRemoved(serverAddress, added);
  }

  public void serverStatusChanged(String sServer, boolean bOnline) {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).serverStatusChanged(sServer, bOnline);
  }

  public void serverMonitorONOrOFF(String serverAddress, String[] deviceList, boolean serverMonitor) {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).serverMonitorONOrOFF(serverAddress, deviceList, serverMonitor);
  }

  public void notifyAddClicked() {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).notifyAddClicked();
  }

  public void notifyLoginClicked(String serverAddress, String[] deviceList, int accessofLogin) {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).notifyLoginClicked(serverAddress, deviceList, accessofLogin);
  }

  public void notifyServerSelected(String serverAddress, String[] deviceList) {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).notifyServerSelected(serverAddress, deviceList);
  }

  public void notifyClickOnADevice(String serverAddress, String sDeviceName) {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).notifyClickOnADevice(serverAddress, sDeviceName);
  }

  public void notifyRightClickOnADevice(String sServer, String sRightClickOnDevice) {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).notifyRightClickOnADevice(sServer, sRightClickOnDevice);
  }

  public void notifyNoServerSelected() {
    for (int i = 0; i < mListeners.size(); i++)
      listener(i).notifyNoServerSelected();
  }
}
