/*
 * Runs discovery on its own thread. run takes search items off a shared vector one at a time,
 * calls getFieryListExCallback for each with this object as the callback, and finally calls the
 * listener's searchComplete. Servers arrive either as a structured record in
 * notify(HarmonyDiscoveredFiery) or as an encoded string in notify(String), which goes through
 * parseNativeServers; both paths hand ServerInfo objects to the listener. stopSearch empties the
 * vector, so the loop ends once the call in progress returns.
 */
package Components.Frames.Discovery;

import com.efi.harmony10.HarmonyDISCOV;
import com.efi.harmony_core.HarmonyDiscoveredFiery;
import com.efi.harmony_core.HarmonyDiscoveryCallback;

import java.io.IOException;
import java.util.Vector;

public class DiscoveryModel extends Thread implements HarmonyDiscoveryCallback {

  /**
   * This search item means local discovery; it reaches the call as null low and high bounds.
   */
  public static String kSpecialKeyForLocalFierys = "255.255.255.255";
  public static int kNormalTimeout = 6;

  private volatile boolean mContinue = false;
  private DiscoveryListener mDiscoveryListener;
  private Vector mSearchItems;  // Strings of the form "low-high"

  public DiscoveryModel(DiscoveryListener discoveryListener, Vector searchItems) {
    mContinue = true;
    mDiscoveryListener = discoveryListener;
    mSearchItems = searchItems;
  }

  public void run() {
    try {
      int rc = 0;

      do {
        // Items are removed as they are searched, so clearing the vector in stopSearch ends the
        // loop.
        if (mSearchItems.isEmpty())
          break;

        String searchItem = (String)mSearchItems.elementAt(0);
        mSearchItems.removeElement(searchItem);
        
        mContinue = true;
        
        String lows = null;
        String highs = null;
        byte[] low = null;
        byte[] high = null;

        if (searchItem.equals(kSpecialKeyForLocalFierys) == false) {
          // Splits at the first hyphen, so "a-b" gives low "a" and high "b"; an item with no
          // hyphen makes substring throw, which ends the search.
          int hyphen = searchItem.indexOf("-");
          lows = searchItem.substring(0, hyphen);
          highs = searchItem.substring(hyphen + 1);
        }
          
        if (lows != null) {
          low = lows.getBytes();
        }

        if (highs != null) {
          high = highs.getBytes();
        }

        if (lows == null) {
          lows = "null";
          highs = "null";
        }
          
        System.out.println("DiscoveryModel.run, calling getFieryListExCallback with " + lows + "---" + highs);
          
        HarmonyDISCOV h = new HarmonyDISCOV();

        rc = h.getFieryListExCallback(kNormalTimeout, low, high, this, null);

        // Any non-zero code becomes an exception, so the run stops at the first failed item and
        // the remaining items are not searched.
        if (rc != 0) {
          throw new IOException("Error '" + rc + "' while trying to discover other fierys");
        }
        
      } while (rc == 0);

    } catch (Exception e) {
      System.out.println(e.toString() );
      e.printStackTrace();
    } finally {
      // The listener gets this completion call whether the run succeeds, fails or is stopped.
      mDiscoveryListener.searchComplete();
    }
  }

  public void stopSearch() {
    mSearchItems.removeAllElements();    
    this.mContinue = false;
  }

  /**
   * device_name holds names separated by single zero bytes and ended by a double zero. For
   * example, "A\0B\0\0" gives terminations -1, 1, 3 and names "A" and "B". terminations has room
   * for a separator at every byte, so any number of names fits.
   */
  public void notify(HarmonyDiscoveredFiery fiery) {
    ServerInfo serverInfo;
    Vector devices = new Vector();
    
    try {
      int count = 1;
      // Entry 0 holds -1 so the first name starts at byte 0; each later entry is the index of the
      // zero byte that ends a name.
      int[] terminations = new int[fiery.device_name.length + 2];
      int kNullByte = 0;
      terminations[0] = -1;
      
      // An array shorter than two bytes skips this scan, leaving count at 1 and terminations[1] at
      // 0, so one empty name is added.
      for (int i = 0; i < fiery.device_name.length-1; i++) {
        if (fiery.device_name[i] == kNullByte && fiery.device_name[i+1] != kNullByte) {
          terminations[count] = i;
          count++;
        }
        if (fiery.device_name[i] == kNullByte && fiery.device_name[i+1] == kNullByte) {
          terminations[count] = i;
          break; // break out of for loop
        }
        
        // If no double null found, then add one more termination.
        else if (i == (fiery.device_name.length-2) ) {
          terminations[count] = i+1;
          break; // break out of for loop
        }
      }
      
      for (int i = 0; i < count; i++) {
        // Each name runs from one past the previous end up to the next end; in the example,
        // terminations 1 and 3 give a length of 3 - 2 = 1 for "B".
        int strlen = terminations[i+1] - (terminations[i] + 1);
        byte[] result = new byte[strlen];
        
        System.arraycopy(fiery.device_name, terminations[i]+1, result, 0, strlen);
        String deviceName = new String(result);
        devices.addElement(deviceName);
      }
      
      serverInfo = new ServerInfo(new String(fiery.ip_address), new String(fiery.server_name), devices);      
      
      if (serverInfo != null && mDiscoveryListener != null)
        mDiscoveryListener.addServer(serverInfo);
    } catch (Exception e) {
      System.out.println(e.toString() );
      e.printStackTrace();
    }
  }

  public void notify(String nativeServerInfoString) {
    Vector servers = parseNativeServers(nativeServerInfoString);

    for (int i = 0; i < servers.size() && mDiscoveryListener != null; i++)
      mDiscoveryListener.addServer((ServerInfo)servers.elementAt(i));
  }
  
  /**
   * One ServerInfo for each server record in the string, in order.
   */
  public Vector parseNativeServers(String serverInfoString) {
    // Each record is an address, t3rm, a name, t3rm, then one or more devices each followed by
    // d8rm, then a closing t3rm; the +4 below skips one marker. For example,
    // "Xt3rmYt3rmAd8rmBd8rmt3rm" yields server X named Y with devices A and B. An empty string or
    // a missing marker makes substring throw.
    String kTermination = "t3rm";
    String kDeviceTermination = "d8rm";
    
    Vector servers = new Vector();
    Vector devices;
    String ipAddress = null;
    String serverName = null;
    
    do {
      ipAddress = new String(serverInfoString.substring(0, serverInfoString.indexOf(kTermination)));
      serverInfoString = new String(serverInfoString.substring(serverInfoString.indexOf(kTermination)+4, serverInfoString.length()));
      
      serverName = new String(serverInfoString.substring(0, serverInfoString.indexOf(kTermination)));
      serverInfoString = new String(serverInfoString.substring(serverInfoString.indexOf(kTermination)+4, serverInfoString.length()));
  
      devices = new Vector();
      do {
        String device = new String(serverInfoString.substring(0, serverInfoString.indexOf(kDeviceTermination)));
        devices.addElement(device);
              
        serverInfoString = new String(serverInfoString.substring(serverInfoString.indexOf(kDeviceTermination)+4, serverInfoString.length()));
      } while (serverInfoString.indexOf(kTermination) != 0);
  
      serverInfoString = new String(serverInfoString.substring(serverInfoString.indexOf(kTermination)+4, serverInfoString.length()));
      servers.addElement(new ServerInfo(ipAddress, serverName, devices));
    } while (serverInfoString.equals("") == false);
    
    return servers;
  }
}
