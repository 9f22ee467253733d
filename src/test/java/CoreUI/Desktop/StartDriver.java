package CoreUI.Desktop;

import Components.Frames.Discovery.DiscoveryFrame;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.PrintStream;

import javax.swing.JTextArea;

/**
 * Child JVM of DesktopStartTest: starts the program as its main does, prints what the Server List
 * window shows, then quits it. Args: "exit X Y" (move to X,Y, File > Exit), "close X Y" (move,
 * then the window's close box) or "debug" (print the debug window's text, then File > Exit).
 */
public class StartDriver {

  public static void main(String[] args) throws Exception {
    // The debug window takes System.out over: keep the real one for the parent test.
    PrintStream out = System.out;
    ActionProcessor.main(new String[0]);
    long end = System.currentTimeMillis() + Dialogs.kDeadlineMillis;
    DiscoveryFrame frame = null;
    while (frame == null && System.currentTimeMillis() < end) {
      Thread.sleep(50);
      for (Frame f : Frame.getFrames())
        if (f instanceof DiscoveryFrame && f.isShowing() && f.getMenuBar() != null)
          frame = (DiscoveryFrame)f;
    }
    if (frame == null) {
      out.println("no Server List window with a menu bar");
      System.exit(3);
    }
    // The window system reports the window's first place before the program's move: let it settle.
    new Robot().waitForIdle();
    DiscoveryFrame f = frame;
    Point shownAt = f.getLocation();
    EventQueue.invokeAndWait(() -> {
      MenuBar mb = f.getMenuBar();
      String menus = "";
      for (int i = 0; i < mb.getMenuCount(); i++)
        menus += " " + mb.getMenu(i).getLabel();
      out.println("window " + f.getTitle() + " menus" + menus + " button " + f.mConnectButton.getText() + " at " + shownAt.x + "," + shownAt.y);
      if (args[0].equals("debug")) {
        System.out.println("driver marker");
        for (Frame d : Frame.getFrames())
          if (d.isShowing() && Dialogs.find(d, JTextArea.class, null) != null)
            out.println("debug window: " + Dialogs.find(d, JTextArea.class, null).getText().replace('\n', '|'));
      } else {
        f.setLocation(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
      }
      if (args[0].equals("close")) {
        f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
      } else {
        DesktopMenuBar menuBar = (DesktopMenuBar)f.mGeneralMenuBarHandler.getGeneralMenuBar();
        menuBar.actionPerformed(new ActionEvent(menuBar.mMenuFileExit, ActionEvent.ACTION_PERFORMED, "Exit"));
      }
    });
    Thread.sleep(Dialogs.kDeadlineMillis);
    out.println("did not quit");
    System.exit(4);
  }
}
