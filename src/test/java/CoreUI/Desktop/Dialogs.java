package CoreUI.Desktop;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * Test helper for the window tests: bounded waits, work on the event thread, and finding and
 * answering the windows and modal dialogs the program opens.
 */
public class Dialogs {

  public static final long kDeadlineMillis = 10000;

  public static void waitUntil(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + kDeadlineMillis;
    while (!onEdt(() -> condition.getAsBoolean())) {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        fail("interrupted waiting for " + what);
      }
    }
  }

  /** Runs on the event thread and waits for it; a modal dialog opened there must be answered later. */
  public static <T> T onEdt(Callable<T> c) {
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> thrown = new AtomicReference<Exception>();
    try {
      EventQueue.invokeAndWait(() -> {
        try {
          result.set(c.call());
        } catch (Exception e) {
          thrown.set(e);
        }
      });
    } catch (Exception e) {
      throw new AssertionError(e);
    }
    if (thrown.get() != null)
      throw new AssertionError(thrown.get());
    return result.get();
  }

  /** Queues r on the event thread (it may open a modal dialog), then waits until it has started. */
  public static void later(Runnable r) {
    EventQueue.invokeLater(r);
    onEdt(() -> null);
  }

  /** The window of this type that shows text in its title or components, once it shows. */
  public static <T extends Window> T showing(Class<T> type, String text) {
    AtomicReference<T> found = new AtomicReference<T>();
    waitUntil("a " + type.getSimpleName() + " showing '" + text + "'", () -> {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing() && text(w).contains(text))
          found.set(type.cast(w));
      return found.get() != null;
    });
    return found.get();
  }

  /** The window's title and the text of its labels, buttons and text components. */
  public static String text(Component c) {
    String s = ownText(c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        s += "\n" + text(child);
    return s;
  }

  private static String ownText(Component c) {
    return c instanceof Frame ? ((Frame)c).getTitle() : c instanceof Dialog ? ((Dialog)c).getTitle() : c instanceof JLabel ? ((JLabel)c).getText()
        : c instanceof Label ? ((Label)c).getText() : c instanceof AbstractButton ? ((AbstractButton)c).getText()
        : c instanceof Button ? ((Button)c).getLabel() : c instanceof JTextComponent ? ((JTextComponent)c).getText() : "";
  }

  /** The first component of this type in c (depth first) whose own text is text (any, when null). */
  public static <T extends Component> T find(Component c, Class<T> type, String text) {
    if (type.isInstance(c) && (text == null || text.equals(ownText(c))))
      return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents()) {
        T t = find(child, type, text);
        if (t != null)
          return t;
      }
    return null;
  }

  /** Presses the button labelled label in c, as a click would (later: it may open a modal dialog). */
  public static void click(Container c, String label) {
    Component b = onEdt(() -> find(c, AbstractButton.class, label) != null ? find(c, AbstractButton.class, label) : find(c, Button.class, label));
    if (b == null)
      fail("no button '" + label + "' in " + onEdt(() -> text(c)));
    later(() -> {
      if (b instanceof AbstractButton) {
        ((AbstractButton)b).doClick();
      } else {
        for (ActionListener l : ((Button)b).getActionListeners())
          l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
      }
    });
  }

  /** Types s into the field as a user would: the text, then the key release its listeners hear. */
  public static void type(JTextComponent field, String s) {
    onEdt(() -> {
      field.setText(s);
      KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x');
      for (KeyListener l : field.getKeyListeners())
        l.keyReleased(e);
      return null;
    });
  }

  /** Disposes every dialog left showing, so no modal loop outlives its test. */
  public static void closeDialogs() {
    onEdt(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing())
          w.dispose();
      return null;
    });
  }
}
