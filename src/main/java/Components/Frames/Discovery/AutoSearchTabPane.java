/*
 * Runs a server search over an address range or the local network and lets the user copy found
 * servers into My Server List. startSearch turns the two fields into one search item and starts a
 * fresh DiscoveryModel. The model reports back through addServer and searchComplete, which hop
 * onto the event thread to update the list and button. The Add button hands the selected servers
 * to the dialog's login panel, then closes the dialog.
 */
package Components.Frames.Discovery;

import CoreUI.Desktop.Constants;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A tab that searches for servers, from one address to another (the from address alone when the
 * second is empty) or the local servers when no address is given, and adds the chosen ones to My
 * Server List.
 */
public class AutoSearchTabPane extends JPanel implements ActionListener, DiscoveryListener {

  ServerListDialog mServerListDialog;
  ButtonContainer mButtonContainer;
  /**
   * The search running or last run. A new search makes a new one.
   */
  DiscoveryModel mDiscoveryModel;
  IPAddressField mFromField;
  IPAddressField mToField;
  JLabel mProgressLabel;
  /**
   * Holds the full ServerInfo for each row, index for index with mFoundListModel, which holds only
   * the display text.
   */
  Vector mFoundServers = new Vector();  // ServerInfo, in list order
  DefaultListModel mFoundListModel = new DefaultListModel();
  JList mFoundList = new JList(mFoundListModel);
  /**
   * True from startSearch until searchComplete runs; it decides whether the left button stops the
   * search or starts a new one.
   */
  boolean mSearching = false;

  public AutoSearchTabPane(ServerListDialog serverListDialog) {
    mServerListDialog = serverListDialog;
    // This model is never started, but it keeps mDiscoveryModel non-null, so close can call
    // stopSearch before any search has run.
    mDiscoveryModel = new DiscoveryModel(this, new Vector());

    setLayout(null);
    setSize(Constants.kPreferredDialogSizeLargester);

    // The left button is Search while idle and Stop while searching.
    mButtonContainer = new ButtonContainer(this,
                                           FDResource.getString("Search"),
                                           FDResource.getString("Add"),
                                           FDResource.getString("Close"),
                                           new Insets(0, 0, 0, 0));
    // The labels, fields and list go into mButtonContainer rather than this panel, and doLayout
    // keeps the container at the panel's size.
    add(mButtonContainer);

    addLabel(FDResource.getString("From IP"), 15, 85);
    mFromField = new IPAddressField(null, null, 120);
    mFromField.setLocation(100, 15);
    mButtonContainer.add(mFromField);

    addLabel(FDResource.getString("To IP"), 40, 85);
    mToField = new IPAddressField(null, null, 120);
    mToField.setLocation(100, 40);
    mButtonContainer.add(mToField);

    mProgressLabel = addLabel("", 65, 410);

    JScrollPane scrollPane = new JScrollPane(mFoundList);
    scrollPane.setBounds(15, 90, 410, 130);
    mButtonContainer.add(scrollPane);
  }

  private JLabel addLabel(String text, int y, int width) {
    JLabel label = new JLabel(text);
    label.setBounds(15, y, width, 20);
    label.setFont(Constants.mPreferredFontForButtons);
    mButtonContainer.add(label);
    return label;
  }

  public void doLayout() {
    super.doLayout();
    mButtonContainer.setSize(getSize());
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if (source == mButtonContainer.mLeftButton) {
      if (mSearching)
        mDiscoveryModel.stopSearch();
      else
        startSearch();
    } else if (source == mButtonContainer.mCenterButton) {
      int[] selected = mFoundList.getSelectedIndices();
      if (selected.length == 0) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      for (int i = 0; i < selected.length; i++) {
        // Selected indices are list-model rows. They are valid in mFoundServers because addServer
        // appends to both in the same event-thread step, and startSearch clears both together.
        ServerInfo serverInfo = (ServerInfo)mFoundServers.elementAt(selected[i]);
        // addFiery warns and skips an address that is already listed; a new one gets its online
        // state looked up as it is added.
        mServerListDialog.mFDLoginPanel.addFiery(new FDServerInfo(serverInfo.mName, serverInfo.mDevices, serverInfo.mAddress));
      }
      close();
    } else if (source == mButtonContainer.mRightButton) {
      close();
    }
  }

  private void close() {
    mDiscoveryModel.stopSearch();
    mServerListDialog.setVisible(false);
    mServerListDialog.dispose();
  }

  private void startSearch() {
    String searchItem = DiscoveryModel.kSpecialKeyForLocalFierys;
    String from = mFromField.getIPAddress();
    String to = mToField.getIPAddress();
    if (from.length() > 0) {
      from = IPAddressField.validateIP(from);
      to = (to.length() > 0) ? IPAddressField.validateIP(to) : from;
      if (from == null || to == null) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      searchItem = from + "-" + to;
    }

    // Clears the previous search's results before the new model can report, keeping both lists
    // empty and in step.
    mFoundServers.removeAllElements();
    mFoundListModel.removeAllElements();
    searchProgress(FDResource.getString("Searching for Servers............."));
    mButtonContainer.mLeftButton.setText(FDResource.getString("Stop"));
    mSearching = true;

    Vector searchItems = new Vector();
    searchItems.addElement(searchItem);
    // Each search gets a new model, so Stop and close act on the search now running.
    mDiscoveryModel = new DiscoveryModel(this, searchItems);
    mDiscoveryModel.start();
  }

  // The search reports on its own thread: the list is changed on the event thread.
  public void addServer(final ServerInfo serverInfo) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        mFoundServers.addElement(serverInfo);
        mFoundListModel.addElement(serverInfo.mName + "  (" + serverInfo.mAddress + ")");
        searchProgress(FDResource.getString("Found so far:") + " " + mFoundServers.size());
      }
    });
  }

  public void searchProgress(String sSearchingString) {
    mProgressLabel.setText(sSearchingString);
  }

  public void searchComplete() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Resets the button so the next press starts a new search. The found servers stay listed
        // for Add.
        mSearching = false;
        mButtonContainer.mLeftButton.setText(FDResource.getString("Search"));
        if (mFoundServers.isEmpty())
          searchProgress(FDResource.getString("No Server Found."));
      }
    });
  }
}
