/*
 * Wraps a DiscoveryContent in a modal, non-resizable dialog whose Close button only hides it. With
 * a null layout, doLayout sizes the content so it leaves a 40-pixel strip at the bottom, and
 * right-aligns the button inside that strip.
 */
package Components.Frames.Discovery;

import CoreUI.Desktop.ComponentUtils;
import CoreUI.Desktop.Constants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class DiscoveryDialog extends JDialog implements ActionListener {

  public static int kButtonPanelHeight = 40;

  public DiscoveryContent mDiscoveryContent;

  public JButton mCloseButton;

  public DiscoveryDialog(Frame parent, int colMask) {
    super(parent);
    getContentPane().setLayout(null);
    setResizable(false);
    setModal(true);

    // No menu bar is passed, so the content is built with a null GeneralMenuBar.
    mDiscoveryContent = new DiscoveryContent(null, colMask);
    getContentPane().add(mDiscoveryContent, BorderLayout.CENTER);

    mCloseButton = new JButton("Close");
    ComponentUtils.initialize(mCloseButton, Constants.kPreferredButtonSizeMedium, new Point(100, 100));
    mCloseButton.setFont(Constants.mPreferredFontForButtons);
    mCloseButton.addActionListener(this);
    getContentPane().add(mCloseButton);

    // Set the default button
    getRootPane().setDefaultButton(mCloseButton);

    mCloseButton.setEnabled(true);

    setSize(mDiscoveryContent.getPreferredSize().width, 300);

    // pack() sizes the dialog from getPreferredSize(), which returns the fixed constant, so that
    // size replaces the one set just above.
    pack();
    ComponentUtils.centerComponent(this);
  }

  public Dimension getPreferredSize() {
    return(Constants.kPreferredDialogSizeLargest);
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();

    if (source == mCloseButton)
      setVisible(false);
  }

  public void doLayout() {
    super.doLayout();

    Insets insets = getInsets();

    // For a height of 300 with insets of 30 at the top and 5 at the bottom, the content gets 300 -
    // 30 - 40 - 5 = 225 pixels.
    mDiscoveryContent.setSize(getSize().width, getSize().height - insets.top - kButtonPanelHeight - insets.bottom);

    if (mCloseButton != null)
      mCloseButton.setLocation((getSize().width - mCloseButton.getSize().width - 25), (getSize().height - insets.top - mCloseButton.getSize().height - 10));
  }
}
