package Components.Frames.Discovery;

import java.util.Vector;

/**
 * A server of My Server List, with its online state and monitoring switch.
 */
public class FDServerInfo {

  String mName;
  Vector mDevices;
  String mAddress;
  boolean mOnline;
  boolean mMonitor;

  public FDServerInfo(String name, Vector devices, String address) {
    mName = name;
    mDevices = devices;
    mAddress = address;
  }

  public String getServerName() {
    return mName;
  }

  public String getIPAddress() {
    return mAddress;
  }

  public Vector getDeviceList() {
    return mDevices;
  }
}
