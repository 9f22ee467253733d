package Components.Frames.Discovery;

import java.util.Vector;

/**
 * A server as a search or a query reports it.
 */
public class ServerInfo {

  public String mAddress;
  public String mName;
  public Vector mDevices;

  public ServerInfo(String address, String name, Vector devices) {
    mAddress = address;
    mName = name;
    mDevices = devices;
  }
}
