/*
 * Holds four global discovery flags and fills them in startDiscoveryOptions. That method first
 * sets kUseNativeHarmonySearch from the prefix of the java.vendor property. It then reads the
 * options file and, for each line naming a flag followed by '=', parses the text after the first
 * '=' with getBoolean. A missing or unreadable file is ignored, leaving the vendor-based value and
 * the other flags unchanged.
 */
package Components.Frames.Discovery;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.StringTokenizer;

// Options are read from a "DiscoveryOptions.txt" file in the working directory.
public class DiscoveryOptions {
  
  public static boolean kUseNativeHarmonySearch;

  public static boolean kCheckServerIPChange;

  public static boolean kUseSpecialDebugWindow;

  public static boolean kUseDiscoveryLogin;

  private Locale mLocale;

  private DiscoveryOptions() {
    mLocale = Locale.getDefault();
  }

  public static void startDiscoveryOptions() {
    String s = System.getProperty("java.vendor");
    if (s.startsWith("Microsoft")) {
      kUseNativeHarmonySearch = true;
    } else {
      kUseNativeHarmonySearch = false;
    }

    try {
      String fileBuffer = null;
      byte[] tBuf = null;
      RandomAccessFile tFile = new RandomAccessFile("DiscoveryOptions.txt", "r");
      // Only the first 4096 bytes are read; any lines beyond that point are ignored.
      long iFileLen = Math.min(4096, tFile.length());
      tBuf = new byte[(int)iFileLen];
      tFile.readFully(tBuf);
      tFile.close();

      fileBuffer = new String(tBuf);
      StringTokenizer tokenizer = new StringTokenizer(fileBuffer, "\r\n", false);
      while (tokenizer.hasMoreTokens()) {
        Boolean value = null;
        String line = tokenizer.nextToken();
        int nIndex = line.indexOf("=");

        // Each key must be followed directly by '='. The value may have spaces around it because
        // it is trimmed, so "kCheckServerIPChange= TRUE" sets true. Only the first matching key on
        // a line is applied.
        if (line.indexOf("kUseNativeHarmonySearch=") != -1) {
          String token = line.substring(nIndex+1).trim();
          value = getBoolean(token);
          if (value != null)
            kUseNativeHarmonySearch = value.booleanValue();
        } else if (line.indexOf("kCheckServerIPChange=") != -1) {
          String token = line.substring(nIndex+1).trim();
          value = getBoolean(token);
          if (value != null)
            kCheckServerIPChange = value.booleanValue();
        } else if (line.indexOf("kUseDiscoveryLogin=") != -1) {
          String token = line.substring(nIndex+1).trim();
          value = getBoolean(token);
          if (value != null)
            kUseDiscoveryLogin = value.booleanValue();
        } else if (line.indexOf("kUseSpecialDebugWindow=") != -1) {
          String token = line.substring(nIndex+1).trim();
          value = getBoolean(token);
          if (value != null)
            kUseSpecialDebugWindow = value.booleanValue();
        }
      }
    } catch (IOException e) {
    }

  }

  public static Boolean getBoolean(String s) {
    // Never returns null; only exactly "true" or "TRUE" give true ("True" gives false), and a null
    // input also gives true.
    Boolean b = new Boolean(false);

    if (s == null)
      b = new Boolean(true);
    else if (s.equals("true") || s.equals("TRUE"))
      b = new Boolean(true);

    return(b);
  }

  public static void printOptions() {
    System.out.println("DebugOptions");
    System.out.println("kUseNativeHarmonySearch = " + kUseNativeHarmonySearch);
    System.out.println("kCheckServerIPChange = " + kCheckServerIPChange);
    System.out.println("kUseSpecialDebugWindow = " + kUseSpecialDebugWindow);
    System.out.println("kUseDiscoveryLogin = " + kUseDiscoveryLogin);
  }
}
