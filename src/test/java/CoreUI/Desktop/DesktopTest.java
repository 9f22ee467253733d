/*
 * Starts the whole program once in this JVM through ActionProcessor.main on the event thread,
 * using a temporary directory that holds a copy of stubs/harmony-stub.txt, a three-entry My Server
 * List in CWPT.txt and a prefs file. The visible windows are driven with the Dialogs helpers
 * onEdt, later, showing, find, click, type and waitUntil. All tests share the started Server List
 * frame, so after each test open dialogs are closed, every connected source is disconnected and
 * the list selection is cleared. At the end all windows are disposed and properties, locale and
 * ActionProcessor are restored.
 */
package CoreUI.Desktop;

import static CoreUI.Desktop.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import Components.Frames.Discovery.DiscoveryDialog;
import Components.Frames.Discovery.DiscoveryFrame;
import Components.Frames.Discovery.DiscoveryOptions;
import Components.Frames.Discovery.FieryDiscovery;
import Components.Frames.Discovery.LoginDialog;

import Core.Assistants.PreferenceManager;
import Core.Jobs.DataSource;

import CoreUI.Desktop.MenuBar.GeneralMenuBarHandler;
import CoreUI.Desktop.MenuBar.GeneralWindowListener;
import CoreUI.Desktop.MenuBar.GeneralWindowManagerIntf;

import Models.Harmony.HandleMaker;
import Models.Harmony.Job;
import Models.Harmony.JobManager;
import Models.Harmony.ServerDataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The started program in this process: the Server List with its Connect button, the job list view,
 * login, Help > About..., the discovery joins and the desktop parts: menu relabelling, window close,
 * floating toolbar, title bar, masked alert, button repaint.
 */
class DesktopTest {

  @TempDir
  static Path sDir;
  /**
   * These four are saved before start changes them, so stop can return the JVM to other test
   * classes as it was.
   */
  static String sUserDir = System.getProperty("user.dir");
  static Locale sLocale = Locale.getDefault();
  static String sData = System.getProperty("harmony.stub.data");
  static ActionProcessor sActionProcessor = ActionProcessor.mActionProcessor;
  static DiscoveryFrame sFrame;

  @BeforeAll
  static void start() throws Exception {
    // The property points at a copy in sDir, not at the checked-in file.
    Path data = Files.copy(Path.of("stubs/harmony-stub.txt"), sDir.resolve("harmony-stub.txt"));
    System.setProperty("harmony.stub.data", data.toString());
    // Three tab-separated entries starting with the address; the tests select them as rows 0, 1
    // and 2 and expect windows titled Alpha Print Server, Beta Print Server and 127.0.0.9.
    Files.write(sDir.resolve("CWPT.txt"), Arrays.asList("127.0.0.1\tAlpha Print Server\tColor Press 1\tMono Press 2",
        "127.0.0.2\tBeta Print Server\tOffice Printer", "127.0.0.9\t127.0.0.9\t"));
    // DiscoveryContent reads My Server List from user.dir; the stand-in's column titles are English.
    System.setProperty("user.dir", sDir.toString());
    Locale.setDefault(Locale.ENGLISH);
    // Empties the shared registry, so no source left over from other test classes counts as
    // connected.
    DataSource.getDataSources().removeAllElements();
    DiscoveryOptions.kUseSpecialDebugWindow = false;
    // main builds Swing windows, so it runs on the event thread; onEdt waits for it to return.
    onEdt(() -> {
      ActionProcessor.main(new String[0]);
      return null;
    });
    // main read the preferences of the process's directory: from here on they are the temp directory's.
    PreferenceManager.initialize(sDir.resolve("prefs").toString());
    // The attribute table is rebuilt from the new preference file.
    DataSource.initializeAllAttributes();
    // Waits for the Server List window to show, and keeps it for every test.
    sFrame = showing(DiscoveryFrame.class, ActionProcessor.kServerListTitle);
  }

  @AfterAll
  static void stop() {
    onEdt(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
      return null;
    });
    System.setProperty("user.dir", sUserDir);
    if (sData == null)
      System.clearProperty("harmony.stub.data");
    else
      System.setProperty("harmony.stub.data", sData);
    Locale.setDefault(sLocale);
    ActionProcessor.mActionProcessor = sActionProcessor;
  }

  @AfterEach
  void disconnect() {
    // Dialogs a failed test left open are closed first.
    closeDialogs();
    onEdt(() -> {
      // Each disconnect is expected to remove that source from the registry, which ends the loop
      // once the registry is empty.
      while (DataSource.getSize() > 0)
        ActionProcessor.mActionProcessor.setConnected(false, null, ((DataSource)DataSource.getDataSources().elementAt(0)).getSourceID(), null);
      // Clearing the selection also clears the target and disables Connect, as
      // selectingAServerEnablesConnectAndSetsTheTarget checks.
      find(sFrame, JTable.class, null).clearSelection();
      return null;
    });
  }

  static void select(int row) {
    onEdt(() -> {
      find(sFrame, JTable.class, null).setRowSelectionInterval(row, row);
      return null;
    });
  }

  /** The job counts the view's title bar draws (total, held); it keeps them private. */
  static String counts(JobListContent view) {
    // The fields are private, so they are read by reflection; renaming them in TitleBar makes this
    // helper throw AssertionError.
    try {
      Field total = TitleBar.class.getDeclaredField("mTotalJobs");
      Field held = TitleBar.class.getDeclaredField("mHeldJobs");
      total.setAccessible(true);
      held.setAccessible(true);
      return total.get(view.mTitleBar) + " " + held.get(view.mTitleBar);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The row whose title is title, -1 when none. */
  static int row(JTable jobs, String title) {
    // Rows shift as jobs come and go, so tests search by title instead of using fixed indexes.
    for (int r = 0; r < jobs.getRowCount(); r++)
      if (title.equals(jobs.getValueAt(r, DataSource.kTitleField)))
        return r;
    return -1;
  }

  static void answerLogin(String password, String button) {
    // Waits for the dialog titled "Login...", types into its first JTextField and presses the
    // named button. Waiting for it to close lets a repeated call find the next dialog rather than
    // this one.
    LoginDialog login = showing(LoginDialog.class, "Login...");
    type(onEdt(() -> find(login, JTextField.class, null)), password);
    click(login, button);
    waitUntil("the login dialog to close", () -> !login.isShowing());
  }

  /** Waits until the server is disconnected, its view closed and the Server List shown again. */
  static void waitClosed(String address, String title) {
    // All three must hold at once: the source is gone from the registry, the Server List shows
    // again, and no showing ContentFrame has this title.
    waitUntil("the view of " + title + " to close and the Server List to show", () -> DataSource.getDataSource(address) == null && sFrame.isShowing()
        && Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof ContentFrame && ((ContentFrame)w).getTitle().equals(title)));
  }

  @Test
  void selectingAServerEnablesConnectAndSetsTheTarget() {
    // Row 1 is the second My Server List entry, so the target becomes its address.
    select(1);
    assertEquals("127.0.0.2", ActionProcessor.mActionProcessor.getTargetSourceID());
    assertTrue(sFrame.mConnectButton.isEnabled());
    onEdt(() -> {
      find(sFrame, JTable.class, null).clearSelection();
      return null;
    });
    assertNull(ActionProcessor.mActionProcessor.getTargetSourceID());
    assertFalse(sFrame.mConnectButton.isEnabled());
  }

  @Test
  void connectListsTheServersJobsAndFollowsThemUntilDisconnected() throws Exception {
    select(0);
    // Connecting hides the Server List and opens a ContentFrame titled with the server name.
    click(sFrame, "Connect");
    ContentFrame frame = showing(ContentFrame.class, "Alpha Print Server");
    assertFalse(sFrame.isShowing());
    JobListContent view = onEdt(() -> find(frame, JobListContent.class, null));
    JTable jobs = onEdt(() -> find(frame, JTable.class, null));
    // counts gives "total held", so "2 1" means two jobs, one of them held.
    waitUntil("the server's two jobs, one held", () -> jobs.getRowCount() == 2 && counts(view).equals("2 1"));
    assertEquals(Arrays.asList("Status", "Title", "Job ID"), onEdt(() -> Arrays.asList(jobs.getColumnName(DataSource.kStatusField),
        jobs.getColumnName(DataSource.kTitleField), jobs.getColumnName(DataSource.kJobIDField))));

    // A job downloaded to the hold queue through the connected JobManager appears, is held, and goes when cancelled.
    ServerDataSource source = (ServerDataSource)DataSource.getDataSource("127.0.0.1");
    JobManager jm = source.getJobManager();
    HandleMaker hm = source.getHandleMaker();
    Path file = Files.writeString(sDir.resolve("new.ps"), "%!PS\nshowpage\n");
    // The returned job's ID is kept to find the job again for the action below.
    String id = jm.createAndDownloadJob(hm.getServerHandle(), hm.getJOBMhandle(), hm.getLOCLhandle(), hm.getATTRhandle(), null,
        file.toString(), "", false, null, "tester").getJobID();
    // The new row must show status "4", and the counts must move to 3 total and 2 held.
    waitUntil("new.ps listed as held", () -> row(jobs, "new.ps") >= 0 && "4".equals(jobs.getValueAt(row(jobs, "new.ps"), DataSource.kStatusField))
        && counts(view).equals("3 2"));
    Job job = jm.getJob(id);
    // performAction returns true on success; afterwards the row must vanish and the counts must
    // return to 2 and 1.
    assertTrue(job.performAction(6));
    waitUntil("new.ps gone", () -> row(jobs, "new.ps") < 0 && jobs.getRowCount() == 2 && counts(view).equals("2 1"));

    onEdt(() -> {
      // The frame is expected to be disposed by the time setConnected returns, which the next line
      // checks without waiting.
      ActionProcessor.mActionProcessor.setConnected(false, "Alpha Print Server", "127.0.0.1", null);
      return null;
    });
    assertFalse(frame.isDisplayable());
    waitClosed("127.0.0.1", "Alpha Print Server");
  }

  @Test
  void loginAsksAgainAfterAWrongPasswordAndCancelStopsAndAnUnservedAddressFails() {
    select(1);
    click(sFrame, "Login");
    // A wrong password brings the login dialog back, and the right one then connects.
    answerLogin("wrong", "Login");
    answerLogin("secret", "Login");
    ContentFrame frame = showing(ContentFrame.class, "Beta Print Server");
    JTable jobs = onEdt(() -> find(frame, JTable.class, null));
    // This server lists one job, Report.ps.
    waitUntil("Report.ps listed", () -> row(jobs, "Report.ps") == 0 && jobs.getRowCount() == 1);
    assertFalse(sFrame.isShowing());
    onEdt(() -> {
      ActionProcessor.mActionProcessor.setConnected(false, null, "127.0.0.2", null);
      return null;
    });

    select(1);
    click(sFrame, "Login");
    answerLogin("wrong", "Login");
    // Cancel on the repeated dialog ends the attempt, and the view must close.
    answerLogin("", "Cancel");
    waitClosed("127.0.0.2", "Beta Print Server");

    select(2);
    click(sFrame, "Connect");
    // Nothing serves the third entry, so connecting ends in an alert naming the address and the
    // title.
    QualityAlert alert = showing(QualityAlert.class, "Unable to connect to 127.0.0.9 (127.0.0.9).");
    click(alert, "OK");
    waitClosed("127.0.0.9", "127.0.0.9");
  }

  @Test
  void helpAboutShowsTheProgramsAlert() {
    MenuItem about = sFrame.mGeneralMenuBarHandler.getGeneralMenuBar().mMenuHelpAbout;
    // Run through later, so this thread stays free to find and close the alert the listeners open.
    later(() -> {
      for (ActionListener l : about.getActionListeners())
        l.actionPerformed(new ActionEvent(about, ActionEvent.ACTION_PERFORMED, about.getActionCommand()));
    });
    QualityAlert alert = showing(QualityAlert.class, "About " + ActionProcessor.kProgramName);
    click(alert, "OK");
    waitUntil("the alert to close", () -> !alert.isShowing());
  }

  @Test
  void discoveryDialogShowsTheSameServerList() {
    // The dialog's first column must list the addresses in My Server List order.
    DiscoveryDialog dialog = onEdt(() -> new DiscoveryDialog(sFrame, FieryDiscovery.kAddressColumn));
    later(() -> dialog.setVisible(true));
    waitUntil("the dialog", () -> dialog.isShowing());
    JTable list = onEdt(() -> find(dialog, JTable.class, null));
    assertEquals(Arrays.asList("127.0.0.1", "127.0.0.2", "127.0.0.9"),
        onEdt(() -> Arrays.asList(list.getValueAt(0, 0), list.getValueAt(1, 0), list.getValueAt(2, 0))));
    click(dialog, "Close");
    waitUntil("the dialog to close", () -> !dialog.isShowing());
    onEdt(() -> {
      dialog.dispose();
      return null;
    });
  }

  /** A language change relabels Help > About... from its key, not from the last language's label. */
  @Test
  void relabellingTranslatesAboutFromItsKey() {
    // Swaps the shared ResourceManager for one that labels "About..." with the current language
    // prefix and returns every other key unchanged; finally restores it.
    ResourceManager english = ResourceManagerAssist.mResourceManager;
    String[] language = {"de"};
    ResourceManagerAssist.mResourceManager = new ResourceManager(null, null, "none", "none", "false", "false") {
      public String getString(String key) {
        return key.equals("About...") ? language[0] + " About" : key;
      }
    };
    try {
      // The bar is built while the language is "de". Switching to "fr" must give "fr About", which
      // shows the label is looked up from its key and not from "de About".
      DesktopMenuBar menuBar = new DesktopMenuBar();
      language[0] = "fr";
      menuBar.setLabels();
      assertEquals("fr About", menuBar.mMenuHelpAbout.getLabel());
    } finally {
      ResourceManagerAssist.mResourceManager = english;
    }
  }

  /** Closing a window passes on its handler's quit option. */
  @Test
  void closingAWindowQuitsOnlyWhenItsHandlerSaysSo() {
    // Starts true, so the assertion shows that closing overwrote it with false.
    boolean[] quit = {true};
    GeneralMenuBarHandler.setGeneralWindowManagerIntf(new GeneralWindowManagerIntf() {
      public void closeWindowNotifier(Frame f, boolean save, boolean doQuitAfter) {
        quit[0] = doQuitAfter;
      }

      public GeneralMenuBarHandler getGeneralMenuBarHandler(Frame w, GeneralWindowListener l, ActionListener dnd, boolean isNew) {
        return null;
      }
    });
    try {
      Frame frame = new Frame();
      // The handler is made with false as its last argument, and windowClosing must forward false
      // as doQuitAfter.
      GeneralMenuBarHandler.getGeneralMenuBarHandler(frame, null, null, new DesktopMenuBar(), false).windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      assertFalse(quit[0]);
    } finally {
      // Puts the program's own window manager back for the other tests.
      GeneralMenuBarHandler.setGeneralWindowManagerIntf(ActionProcessor.mActionProcessor);
    }
  }

  @Test
  void aToolBarFloatsOutIntoAContentFrame() {
    JFrame owner = new JFrame();
    Window floating = onEdt(() -> {
      JToolBar bar = new JToolBar("Tools");
      ContentToolBarUI ui = new ContentToolBarUI();
      bar.setUI(ui);
      owner.getContentPane().add(bar);
      // Floating moves the bar into a separate window, whose type is read before anything is
      // disposed.
      ui.setFloating(true, null);
      return SwingUtilities.getWindowAncestor(bar);
    });
    onEdt(() -> {
      floating.dispose();
      owner.dispose();
      return null;
    });
    assertTrue(floating instanceof ContentFrame, floating.getClass().getName());
  }

  @Test
  void aFullSizeTitleBarMadeAfterACompactOneIsFullSize() {
    JPanel panel = new JPanel();
    // A compact bar first, then a full one on the same panel; the shared static height must end at
    // the full size, 29, not stay at the compact value.
    new TitleBar(panel, "Compact", TitleBar.kStringOffset, false, false, false, false, false, null, null, false);
    new TitleBar(panel, "Full", TitleBar.kStringOffset, false, true, false, false, false, null, null, false);
    assertEquals(29, TitleBar.mTitleBarHeight);
  }

  @Test
  void aMaskAskedForAfterConstructionHidesTheText() {
    QualityAlert alert = onEdt(() -> new QualityAlert(sFrame, "Password?", true, false, "secret", "Cancel", "OK", "Login", null));
    // Set after construction and before showAlert, so the mask must be applied when the alert is
    // shown.
    alert.mMaskTextField = true;
    later(() -> alert.showAlert());
    showing(QualityAlert.class, "Password?");
    assertEquals('*', (char)onEdt(() -> find(alert, TextField.class, null).getEchoChar()));
    click(alert, "OK");
    waitUntil("the alert to close", () -> !alert.isShowing());
  }

  static int[] shot(JComponent c) {
    // Paints the component into an RGB image and returns its pixels row by row, so two looks can
    // be compared pixel by pixel.
    BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    c.paint(g);
    g.dispose();
    return image.getRGB(0, 0, c.getWidth(), c.getHeight(), null, 0, c.getWidth());
  }

  /** A button without border images looks after a press and release as it did before. */
  @Test
  void aButtonWithoutImagesLooksTheSameAfterAPress() {
    int[][] shots = onEdt(() -> {
      JFrame frame = new JFrame();
      GeneralExpandingButton button = new GeneralExpandingButton("Press me", null, GeneralExpandingButton.kCenterText, Color.black, new Dimension(4, 26), null, null);
      frame.getContentPane().add(button);
      // addNotify makes the frame displayable without showing it.
      frame.addNotify();
      int[] before = shot(button);
      button.mIsMouseOver = true;
      button.mIsMousePressed = true;
      // The pressed look is painted once so the button goes through that state; only the before
      // and after looks are compared.
      shot(button);
      button.mIsMousePressed = false;
      int[] after = shot(button);
      frame.dispose();
      return new int[][] {before, after};
    });
    // Every pixel must match exactly.
    assertArrayEquals(shots[0], shots[1]);
  }
}
