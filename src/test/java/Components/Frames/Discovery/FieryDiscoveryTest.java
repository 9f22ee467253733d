/*
 * Drives FieryDiscovery's server list in a real JFrame through its buttons, dialogs and table,
 * checking the shown rows and the listener calls a proxy records. Before each test a copy of
 * stubs/harmony-stub.txt goes into a temp directory and harmony.stub.data points at it, the locale
 * becomes English and discovery login is on; open then writes the saved list CWPT.txt and builds
 * the component on the event thread. Swing state is read and changed through onEdt, and waitUntil
 * polls for results that come later, such as a search ending or a dialog closing. The AfterEach
 * closes dialogs and the frame and restores the locale and the property.
 */
package Components.Frames.Discovery;

import static CoreUI.Desktop.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server list component in a window, driven by its buttons. */
class FieryDiscoveryTest {

  /**
   * All four optional columns; the table also always shows a Monitor column, as the headers with
   * fewer bits show.
   */
  static final int kAllColumns = FieryDiscovery.kNameColumn | FieryDiscovery.kAddressColumn | FieryDiscovery.kDeviceColumn | FieryDiscovery.kStatusColumn;
  /**
   * Saved lines are tab-separated: address, name, then each device; a trailing tab leaves the
   * devices empty, as with Old Server.
   */
  static final String kAlpha = "127.0.0.1\tAlpha Print Server\tColor Press 1\tMono Press 2";
  static final String kBeta = "127.0.0.2\tBeta Print Server\tOffice Printer";

  @TempDir
  Path mDir;
  /**
   * Captured when the test instance is made so closeAll can restore them; a null property is
   * cleared rather than set.
   */
  Locale mLocale = Locale.getDefault();
  String mData = System.getProperty("harmony.stub.data");
  FieryDiscovery mDiscovery;
  JFrame mFrame;
  /** Every listener call, as "method [arguments]". */
  List<String> mHeard = Collections.synchronizedList(new ArrayList<String>());

  @BeforeEach
  void freshServer() throws Exception {
    Path data = Files.copy(Path.of("stubs/harmony-stub.txt"), mDir.resolve("harmony-stub.txt"));
    System.setProperty("harmony.stub.data", data.toString());
    // Buttons and questions are found by their English text, such as "Add" and "Remove", so the
    // locale must be English.
    Locale.setDefault(Locale.ENGLISH);
    // DiscoveryContent turns login on before it makes the list.
    DiscoveryOptions.kUseDiscoveryLogin = true;
  }

  @AfterEach
  void closeAll() {
    // Dialogs are closed first, then the frame on the event thread, so a test that failed with a
    // question open leaves no window for the next one.
    closeDialogs();
    onEdt(() -> {
      if (mFrame != null)
        mFrame.dispose();
      return null;
    });
    Locale.setDefault(mLocale);
    if (mData == null)
      System.clearProperty("harmony.stub.data");
    else
      System.setProperty("harmony.stub.data", mData);
  }

  /** A server list in a window, on My Server List holding lines, heard by a recording listener. */
  void open(int columnMask, String... lines) throws Exception {
    // With no lines no file is written, so the list comes from what the component saved earlier,
    // as the second half of the first test needs.
    if (lines.length > 0)
      Files.write(mDir.resolve("CWPT.txt"), Arrays.asList(lines));
    // The proxy answers every listener method by recording its name and arguments and returning
    // null, which only suits methods with no primitive return type.
    FDBeanEventListener heard = (FDBeanEventListener)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {FDBeanEventListener.class},
        (proxy, method, args) -> {
          mHeard.add(method.getName() + (args == null ? "" : " " + Arrays.deepToString(args)));
          return null;
        });
    onEdt(() -> {
      // A second open in one test replaces the first window.
      if (mFrame != null)
        mFrame.dispose();
      mDiscovery = new FieryDiscovery();
      // The directory and the name "CWPT" together locate the saved list file mDir/CWPT.txt.
      mDiscovery.initializeFDBean(mDir.toString(), "CWPT", 390, columnMask, false);
      mDiscovery.addFDBeanEventListener(heard);
      mDiscovery.showUI(true);
      mDiscovery.setUIWidth(420);
      mDiscovery.setUIHeight(300);
      mFrame = new JFrame("My Server List");
      mFrame.getContentPane().add(mDiscovery);
      mFrame.setSize(440, 340);
      mFrame.setVisible(true);
      return null;
    });
  }

  JTable table() {
    return mDiscovery.mFDLoginPanel.mTable;
  }

  /** The table's header (row 0) and rows, each cell joined by " | ". */
  List<String> rows() {
    return onEdt(() -> {
      List<String> rows = new ArrayList<String>();
      for (int r = -1; r < table().getRowCount(); r++) {
        String row = "";
        for (int c = 0; c < table().getColumnCount(); c++)
          row += (c > 0 ? " | " : "") + (r < 0 ? table().getColumnName(c) : table().getValueAt(r, c));
        rows.add(row);
      }
      return rows;
    });
  }

  void select(int row) {
    onEdt(() -> {
      table().setRowSelectionInterval(row, row);
      return null;
    });
  }

  ServerListDialog openAvailableServers() {
    click(mFrame, "Add");
    return showing(ServerListDialog.class, "Available Servers");
  }

  ManualIPTabPane openManual() {
    ServerListDialog dialog = openAvailableServers();
    onEdt(() -> {
      dialog.mTabbedPane.setSelectedIndex(1);
      return null;
    });
    return dialog.mManualIPTabPane;
  }

  void enter(ManualIPTabPane manual, String address) {
    type(manual.mManualAddressField.mTextField, address);
    click(manual, "Add");
  }

  /** Presses the button of the option pane showing message, and waits until it has closed. */
  void answer(String message, String button) {
    JDialog ask = showing(JDialog.class, message);
    click(ask, button);
    // Waiting until it has hidden keeps the next step from running while the modal pane is still
    // up.
    waitUntil("the question to close", () -> !ask.isShowing());
  }

  @Test
  void myServerListShowsTheSavedServersInTheMaskedColumnsAndCloseAppSavesIt() throws Exception {
    open(kAllColumns, kAlpha, "127.0.0.9\tOld Server\t");
    assertEquals(Arrays.asList("Name | IP Address | Device Name | Status | Monitor",
        "Alpha Print Server | 127.0.0.1 | Color Press 1 / Mono Press 2 | online | false",
        "Old Server | 127.0.0.9 |  | offline | false"), rows());

    // Deleting the file shows the second open reads what closeApp wrote, not the file this test
    // wrote.
    Files.delete(mDir.resolve("CWPT.txt"));
    onEdt(() -> {
      mDiscovery.closeApp();
      return null;
    });
    open(FieryDiscovery.kAddressColumn | FieryDiscovery.kStatusColumn);
    assertEquals(Arrays.asList("IP Address | Status | Monitor", "127.0.0.1 | online | false", "127.0.0.9 | offline | false"), rows());
  }

  @Test
  void addOpensAvailableServersWhereAutoSearchListsAndAddsTheChosen() throws Exception {
    open(kAllColumns);
    ServerListDialog dialog = openAvailableServers();
    AutoSearchTabPane auto = dialog.mAutoSearchTabPane;
    // no range: the local servers; a range without any; a range with both
    String[][] searches = {{"", "", "Found so far: 2"}, {"127.0.0.10", "127.0.0.20", "No Server Found."}, {"127.0.0.1", "127.0.0.9", "Found so far: 2"}};
    for (String[] search : searches) {
      // The button text is read in the same event-thread step as the click, so "Stop" shows the
      // search started at once.
      String during = onEdt(() -> {
        auto.mFromField.setIPAddress(search[0]);
        auto.mToField.setIPAddress(search[1]);
        auto.mButtonContainer.mLeftButton.doClick();
        return auto.mButtonContainer.mLeftButton.getText();
      });
      assertEquals("Stop", during);
      // Both conditions are needed because the label alone could still show the previous search's
      // result, since the first and third searches end with the same text.
      waitUntil("the search to end with " + search[2],
          () -> auto.mButtonContainer.mLeftButton.getText().equals("Search") && auto.mProgressLabel.getText().equals(search[2]));
    }
    // Found servers collect across the three searches without repeats: Alpha and Beta appear once
    // each although two searches found both.
    assertEquals("[Alpha Print Server  (127.0.0.1), Beta Print Server  (127.0.0.2)]", onEdt(() -> auto.mFoundListModel.toString()));

    onEdt(() -> {
      auto.mFoundList.setSelectedIndex(0);
      return null;
    });
    click(auto, "Add");
    waitUntil("the dialog to close", () -> !dialog.isShowing());
    assertEquals("Alpha Print Server | 127.0.0.1 | Color Press 1 / Mono Press 2 | online | false", rows().get(1));
    // The exact order: Add clicked, list dialog opened, the chosen server added, dialog closed.
    assertEquals(Arrays.asList("notifyAddClicked", "notifyEditMyFieryListOpened", "serverAddedOrRemoved [127.0.0.1, true]", "notifyEditMyFieryListClosed"), mHeard);
  }

  @Test
  void manualAddsAServedAddressWithItsNameAndAsksBeforeAddingAnUnservedOne() throws Exception {
    open(kAllColumns);
    ManualIPTabPane manual = openManual();
    // A served address needs no question: the dialog closes and the row takes the server's name
    // and devices.
    enter(manual, "127.0.0.2");
    waitUntil("the dialog to close", () -> !manual.isShowing());
    assertEquals("Beta Print Server | 127.0.0.2 | Office Printer | online | false", rows().get(1));

    ManualIPTabPane again = openManual();
    enter(again, "127.0.0.50");
    String question = "The host is not reachable.  Do you still want to add to the list?";
    answer(question, "No");
    assertTrue(again.isShowing(), "No leaves the dialog open");
    assertEquals(2, rows().size());
    // The address is still in the field after No, so Add is pressed again without retyping it.
    click(again, "Add");
    answer(question, "Yes");
    waitUntil("the dialog to close", () -> !again.isShowing());
    // An unserved address is listed with itself as its name, no devices and offline.
    assertEquals("127.0.0.50 | 127.0.0.50 |  | offline | false", rows().get(2));
  }

  @Test
  void manualBeepsOnABlankAddressAndRefusesAServerAlreadyListed() throws Exception {
    open(kAllColumns, kBeta);
    ManualIPTabPane manual = openManual();
    // A blank address is refused with a beep: the field is emptied, nothing asked, nothing added.
    enter(manual, "   ");
    assertEquals("", onEdt(() -> manual.mManualAddressField.mTextField.getText()));
    assertTrue(manual.isShowing());
    assertEquals(2, rows().size());

    enter(manual, "127.0.0.2");
    // A duplicate is refused with a message; after OK the dialog closes and the list keeps its
    // header and one row.
    answer("The Server already exists in the list!", "OK");
    waitUntil("the dialog to close", () -> !manual.isShowing());
    assertEquals(2, rows().size());
    assertFalse(mHeard.toString().contains("serverAddedOrRemoved"), mHeard.toString());
  }

  @Test
  void removeDropsTheSelectedServerAndAsksWhenNoneIsSelected() throws Exception {
    open(FieryDiscovery.kAddressColumn, kAlpha, kBeta);
    // Remove with nothing selected asks instead of removing; 3 rows are the header and both
    // servers.
    click(mFrame, "Remove");
    answer("Please select at least one Server", "OK");
    assertEquals(3, rows().size());

    select(1);
    click(mFrame, "Remove");
    assertEquals(Arrays.asList("IP Address | Monitor", "127.0.0.1 | false"), rows());
    assertTrue(mHeard.contains("serverAddedOrRemoved [127.0.0.2, false]"), mHeard.toString());
  }

  @Test
  void loginMonitorSwitchAndRefreshTellTheListener() throws Exception {
    open(kAllColumns, kAlpha, "127.0.0.9\tGamma\t");
    select(0);
    click(mFrame, "Login");
    onEdt(() -> {
      // Column 4 is Monitor when all columns show; setting it true reports serverMonitorONOrOFF
      // for the selected server.
      table().setValueAt(Boolean.TRUE, 0, 4);
      return null;
    });
    assertTrue(mHeard.containsAll(Arrays.asList("notifyLoginClicked [127.0.0.1, [Color Press 1, Mono Press 2], 1]",
        "serverMonitorONOrOFF [127.0.0.1, [Color Press 1, Mono Press 2], true]")), mHeard.toString());

    // The stand-in now serves 127.0.0.9 and no longer 127.0.0.1: Refresh reports both changes, then none.
    Path other = Files.writeString(mDir.resolve("other.txt"), "127.0.0.9|server|Gamma|1.0|\n");
    // The property changes after open, so Refresh must read the data file again to see Gamma.
    System.setProperty("harmony.stub.data", other.toString());
    mHeard.clear();
    click(mFrame, "Refresh");
    // The second Refresh adds nothing to the expected list, so only changes since the previous
    // refresh are reported.
    click(mFrame, "Refresh");
    assertEquals(Arrays.asList("serverStatusChanged [127.0.0.1, false]", "serverStatusChanged [127.0.0.9, true]"), mHeard);
    assertTrue(rows().get(2).endsWith("online | false"));
  }

  @Test
  void debugMessageShowsInItsMessageBox() {
    // The message box is shown through later so the test thread stays free to find it and press
    // its OK.
    later(() -> FDUtils.displayDebugMsg("something odd"));
    FDMessageBox box = showing(FDMessageBox.class, "something odd");
    assertEquals("Debug", box.getTitle());
    click(box, "OK");
    waitUntil("the box to close", () -> !box.isShowing());
    onEdt(() -> {
      // The box's owner is disposed too, since closeAll only disposes this test's own frame.
      box.getOwner().dispose();
      return null;
    });
  }

  @Test
  void dutchLocaleShowsTheDutchStringsAndEnglishItsOwn() throws Exception {
    Locale.setDefault(new Locale("nl"));
    open(FieryDiscovery.kNameColumn | FieryDiscovery.kStatusColumn, kAlpha);
    // assertSame shows both lookups return the very same String instance.
    assertSame(FDResource.getString("Add"), FDResource.getString("Add"));
    assertEquals("Mijn Server-lijst", ((TitledBorder)mDiscovery.mFDLoginPanel.getBorder()).getTitle());
    assertNotNull(onEdt(() -> find(mFrame, JButton.class, "Toevoegen")));
    // The Dutch status text for online is "on line".
    assertEquals("Alpha Print Server | on line | false", rows().get(1));
    assertTrue(rows().get(0).startsWith("Naam | "));

    // Switching back to English without reopening shows each FDResource lookup follows the current
    // default locale.
    Locale.setDefault(Locale.ENGLISH);
    assertEquals("My Server List", FDResource.getString("My Server List"));
    assertEquals("exactly as it is configured on the server.", FDResource.getString("Enter2"));
  }
}
