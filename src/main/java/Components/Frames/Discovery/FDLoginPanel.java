package Components.Frames.Discovery;

import Models.Harmony.HandleMaker;
import Models.Harmony.HarmonyException;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The My Server List panel: a table of the servers, one row each, with the columns the column
 * mask chooses and a monitoring switch last, and the Add, Remove, Refresh and Login buttons.
 */
public class FDLoginPanel extends JPanel implements ActionListener, ListSelectionListener {

  /**
   * Column mask bit i shows kColumnKeys[i].
   */
  static final String[] kColumnKeys = {"Name", "IP Address", "Device Name", "Status"};
  static final int kDeviceIndex = 2;

  /**
   * The access passed with notifyLoginClicked: a login as administrator, not at user level.
   */
  static final int kAdminLogin = 1;

  public FieryDiscoveryUI mFieryDiscoveryUI;

  Vector mServers = new Vector();  // FDServerInfo, in table order
  int[] mColumns;                   // the kColumnKeys index of each shown column
  AbstractTableModel mTableModel;
  JTable mTable;
  JButton mAddButton;
  JButton mRemoveButton;
  JButton mRefreshButton;
  JButton mLoginButton;

  public FDLoginPanel(FieryDiscoveryUI fieryDiscoveryUI, int columnMask) {
    mFieryDiscoveryUI = fieryDiscoveryUI;
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(FDResource.getString("My Server List")));

    mColumns = new int[Integer.bitCount(columnMask & ((1 << kColumnKeys.length) - 1))];
    for (int i = 0, column = 0; i < kColumnKeys.length; i++) {
      if ((columnMask & (1 << i)) != 0)
        mColumns[column++] = i;
    }

    mTableModel = new AbstractTableModel() {
      public int getRowCount() {
        return mServers.size();
      }

      public int getColumnCount() {
        return mColumns.length + 1;
      }

      public String getColumnName(int column) {
        return FDResource.getString(column < mColumns.length ? kColumnKeys[mColumns[column]] : "Monitor");
      }

      public Class getColumnClass(int column) {
        return column < mColumns.length ? String.class : Boolean.class;
      }

      public boolean isCellEditable(int row, int column) {
        return column == mColumns.length;
      }

      public Object getValueAt(int row, int column) {
        FDServerInfo serverInfo = getServer(row);
        if (column == mColumns.length)
          return Boolean.valueOf(serverInfo.mMonitor);

        switch (mColumns[column]) {
        case 0:
          return serverInfo.mName;
        case 1:
          return serverInfo.mAddress;
        case kDeviceIndex:
          return FDUtils.VectorToString(serverInfo.mDevices, " / ");
        default:
          return FDResource.getString(serverInfo.mOnline ? "online" : "offline");
        }
      }

      // Only the monitoring switch is editable.
      public void setValueAt(Object value, int row, int column) {
        FDServerInfo serverInfo = getServer(row);
        serverInfo.mMonitor = ((Boolean)value).booleanValue();
        mFieryDiscoveryUI.serverMonitorONOrOFF(serverInfo.mAddress, FDUtils.VectorToArray(serverInfo.mDevices), serverInfo.mMonitor);
      }
    };

    mTable = new JTable(mTableModel);
    mTable.getSelectionModel().addListSelectionListener(this);
    mTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int row = mTable.rowAtPoint(e.getPoint());
        int column = mTable.columnAtPoint(e.getPoint());
        if (row == -1 || column == -1 || column >= mColumns.length || mColumns[column] != kDeviceIndex)
          return;

        // The cell lists all the server's devices. The first one is the one clicked.
        FDServerInfo serverInfo = getServer(row);
        String device = (String)serverInfo.mDevices.elementAt(0);
        if (SwingUtilities.isRightMouseButton(e))
          mFieryDiscoveryUI.notifyRightClickOnADevice(serverInfo.mAddress, device);
        else
          mFieryDiscoveryUI.notifyClickOnADevice(serverInfo.mAddress, device);
      }
    });
    add(new JScrollPane(mTable), BorderLayout.CENTER);

    // Two buttons a row, so all show in the narrow window the list starts in.
    JPanel buttonPanel = new JPanel(new GridLayout(0, 2, 5, 5));
    mAddButton = addButton(buttonPanel, "Add");
    mRemoveButton = addButton(buttonPanel, "Remove");
    mRefreshButton = addButton(buttonPanel, "Refresh");
    // DiscoveryContent turns login on before it makes the list.
    if (DiscoveryOptions.kUseDiscoveryLogin)
      mLoginButton = addButton(buttonPanel, "Login");
    add(buttonPanel, BorderLayout.SOUTH);
  }

  private JButton addButton(JPanel buttonPanel, String key) {
    JButton button = new JButton(FDResource.getString(key));
    button.addActionListener(this);
    buttonPanel.add(button);
    return button;
  }

  FDServerInfo getServer(int row) {
    return (FDServerInfo)mServers.elementAt(row);
  }

  /**
   * The listed server with this address, or null.
   */
  FDServerInfo getServerInfo(String address) {
    for (int i = 0; i < mServers.size(); i++) {
      if (getServer(i).mAddress.equals(address))
        return getServer(i);
    }
    return null;
  }

  /**
   * A served address is online, any other offline.
   */
  static boolean isOnline(String address) {
    try {
      return HandleMaker.isServerReady(address, "");
    } catch (HarmonyException e) {
      return false;
    }
  }

  /**
   * Lists the server with its online state, telling no one.
   */
  void addServer(FDServerInfo serverInfo) {
    serverInfo.mOnline = isOnline(serverInfo.mAddress);
    mServers.addElement(serverInfo);
    mTableModel.fireTableRowsInserted(mServers.size() - 1, mServers.size() - 1);
  }

  /**
   * Adds a server to My Server List, refusing one whose address is listed already.
   */
  public void addFiery(FDServerInfo serverInfo) {
    if (getServerInfo(serverInfo.mAddress) != null) {
      // Shown over the Available Servers dialog while it is open.
      JOptionPane.showMessageDialog(ServerListDialog.mServerListDialog,
                                    FDResource.getString("The Server already exists in the list!"),
                                    FDResource.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    addServer(serverInfo);
    mFieryDiscoveryUI.serverAddedOrRemoved(serverInfo.mAddress, true);
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting())
      return;

    int row = mTable.getSelectedRow();
    if (row == -1) {
      mFieryDiscoveryUI.notifyNoServerSelected();
    } else {
      FDServerInfo serverInfo = getServer(row);
      mFieryDiscoveryUI.notifyServerSelected(serverInfo.mAddress, FDUtils.VectorToArray(serverInfo.mDevices));
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if (source == mAddButton) {
      mFieryDiscoveryUI.notifyAddClicked();
      ServerListDialog serverListDialog = new ServerListDialog(FieryDiscoveryUI.getDiscoveryFrame(), this);
      serverListDialog.setVisible(true);
      // Closing by the window's close box only hides the dialog.
      serverListDialog.dispose();
      return;
    }

    if (source == mRefreshButton) {
      for (int i = 0; i < mServers.size(); i++) {
        FDServerInfo serverInfo = getServer(i);
        boolean online = isOnline(serverInfo.mAddress);
        if (online != serverInfo.mOnline) {
          serverInfo.mOnline = online;
          mTableModel.fireTableRowsUpdated(i, i);
          mFieryDiscoveryUI.serverStatusChanged(serverInfo.mAddress, online);
        }
      }
      return;
    }

    // Remove and Login work on the selection.
    int[] rows = mTable.getSelectedRows();
    if (rows.length == 0) {
      JOptionPane.showMessageDialog(this,
                                    FDResource.getString("Please select at least one Server"),
                                    FDResource.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    if (source == mRemoveButton) {
      // From the last row up, so the rows still to remove keep their index.
      for (int i = rows.length - 1; i >= 0; i--) {
        FDServerInfo serverInfo = getServer(rows[i]);
        mServers.removeElementAt(rows[i]);
        mTableModel.fireTableRowsDeleted(rows[i], rows[i]);
        mFieryDiscoveryUI.serverAddedOrRemoved(serverInfo.mAddress, false);
      }
    } else if (source == mLoginButton) {
      FDServerInfo serverInfo = getServer(rows[0]);
      mFieryDiscoveryUI.notifyLoginClicked(serverInfo.mAddress, FDUtils.VectorToArray(serverInfo.mDevices), kAdminLogin);
    }
  }
}
