package Components.Frames.Discovery;

/**
 * Receives the events of the FieryDiscovery server list. Device lists are passed as arrays, null
 * when a server has no devices.
 */
public interface FDBeanEventListener {

  public void notifyEditMyFieryListOpened();

  public void notifyEditMyFieryListClosed();

  public void serverAddedOrRemoved(String serverAddress, boolean added);

  public void serverStatusChanged(String sServer, boolean bOnline);

  public void serverMonitorONOrOFF(String serverAddress, String[] deviceList, boolean serverMonitor);

  public void notifyAddClicked();

  public void notifyLoginClicked(String serverAddress, String[] deviceList, int accessofLogin);

  public void notifyServerSelected(String serverAddress, String[] deviceList);

  public void notifyClickOnADevice(String serverAddress, String sDeviceName);

  public void notifyRightClickOnADevice(String sServer, String sRightClickOnDevice);

  public void notifyNoServerSelected();
}
