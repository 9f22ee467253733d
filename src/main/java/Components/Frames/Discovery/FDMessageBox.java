/*
 * A modal dialog showing one message and a single button. The caller's setVisible(true) blocks
 * until that button disposes the dialog.
 */
package Components.Frames.Discovery;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal box with a message and one button that closes it.
 */
public class FDMessageBox extends JDialog implements ActionListener {

  public FDMessageBox(Frame parent, String title, String message, String buttonLabel) {
    super(parent, title, true);

    JLabel label = new JLabel(message);
    label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    getContentPane().add(label, BorderLayout.CENTER);

    JButton button = new JButton(buttonLabel);
    button.addActionListener(this);
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(button);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    // As the default button, it also closes the box when the user presses Enter.
    getRootPane().setDefaultButton(button);

    pack();
    // pack runs first so the dialog has its final size when it is centred over parent.
    setLocationRelativeTo(parent);
  }

  public void actionPerformed(ActionEvent e) {
    dispose();
  }
}
