package Components.Frames.Discovery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The server list component. My Server List is kept in a text file named after the application,
 * one server a line: address, name and devices, separated by tabs.
 */
public class FieryDiscovery extends JPanel {

  /**
   * Column mask bits for the list's columns. The monitoring switch is always shown.
   */
  public static final int kNameColumn = 1;
  public static final int kAddressColumn = 2;
  public static final int kDeviceColumn = 4;
  public static final int kStatusColumn = 8;

  FieryDiscoveryUI mFieryDiscoveryUI;
  FDLoginPanel mFDLoginPanel;
  File mServerListFile;
  int mMinimumWidth;

  public FieryDiscovery() {
    // The panel is placed by setUIWidth and setUIHeight.
    setLayout(null);
  }

  /**
   * Makes the list and reads My Server List from directory. The last argument is not used.
   */
  public void initializeFDBean(String directory, String appName, int minimumWidth, int columnMask, boolean unused) {
    mMinimumWidth = minimumWidth;
    mServerListFile = new File(directory, appName + ".txt");
    mFieryDiscoveryUI = new FieryDiscoveryUI(this);
    mFDLoginPanel = new FDLoginPanel(mFieryDiscoveryUI, columnMask);
    mFDLoginPanel.setVisible(false);
    add(mFDLoginPanel);

    try {
      BufferedReader reader = new BufferedReader(new FileReader(mServerListFile));
      String line;
      while ((line = reader.readLine()) != null) {
        String[] fields = line.split("\t", -1);
        Vector devices = new Vector(Arrays.asList(fields).subList(2, fields.length));
        mFDLoginPanel.addServer(new FDServerInfo(fields[1], devices, fields[0]));
      }
      reader.close();
    } catch (IOException e) {
      // No list saved yet: the list starts empty.
    }
  }

  public void addFDBeanEventListener(FDBeanEventListener listener) {
    mFieryDiscoveryUI.mListeners.addElement(listener);
  }

  public void showUI(boolean show) {
    mFDLoginPanel.setVisible(show);
  }

  /**
   * The addresses of the selected servers, in list order, or null when none is selected.
   */
  public String[] getSelectedServerIPs() {
    int[] rows = mFDLoginPanel.mTable.getSelectedRows();
    if (rows.length == 0)
      return null;

    String[] addresses = new String[rows.length];
    for (int i = 0; i < rows.length; i++)
      addresses[i] = mFDLoginPanel.getServer(rows[i]).mAddress;
    return addresses;
  }

  public FDServerInfo getServerInfo(String address) {
    return mFDLoginPanel.getServerInfo(address);
  }

  /**
   * Saves My Server List.
   */
  public void closeApp() {
    try {
      PrintWriter writer = new PrintWriter(new FileWriter(mServerListFile));
      for (int i = 0; i < mFDLoginPanel.mServers.size(); i++) {
        FDServerInfo serverInfo = mFDLoginPanel.getServer(i);
        writer.println(serverInfo.mAddress + "\t" + serverInfo.mName + "\t" + FDUtils.VectorToString(serverInfo.mDevices, "\t"));
      }
      writer.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void setUIHeight(int height) {
    mFDLoginPanel.setSize(mFDLoginPanel.getSize().width, height);
  }

  public void setUIWidth(int width) {
    mFDLoginPanel.setSize(width, mFDLoginPanel.getSize().height);
  }

  public int getUIMinimumWidth() {
    return mMinimumWidth;
  }
}
