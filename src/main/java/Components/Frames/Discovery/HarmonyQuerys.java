package Components.Frames.Discovery;

import Models.Harmony.HandleMaker;
import Models.Harmony.HarmonyException;

import com.efi.harmony_core.HarmonyServerInfo;

/**
 * Asks the server at one address who it is.
 */
public class HarmonyQuerys {

  private String mAddress;

  public HarmonyQuerys(String address) {
    mAddress = address;
  }

  /**
   * The server's name, without devices, or null when no server answers at the address.
   */
  public ServerInfo getServerInfo() {
    HandleMaker handleMaker = null;
    try {
      // Only the server connection, no sessions.
      handleMaker = new HandleMaker(mAddress, null, 0, "", false, false, false, -1, false, 0, 0);
      HarmonyServerInfo hsi = handleMaker.getServerInfo();
      return new ServerInfo(mAddress, FDUtils.getTrimedString(new String(hsi.name)), null);
    } catch (HarmonyException e) {
      return null;
    } finally {
      if (handleMaker != null)
        handleMaker.close();
    }
  }
}
