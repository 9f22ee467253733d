/*
 * Shows a DiscoveryContent in a frame with an optional connect button whose label the caller
 * supplies. When the button exists, the content is linked back to this frame so that selection
 * events can enable or disable it. Pressing the button reads the current target address from
 * ActionProcessor, resolves it through the content's static discovery component, reports a
 * connection, and then hides the frame.
 */
package Components.Frames.Discovery;

import CoreUI.Desktop.ActionProcessor;
import CoreUI.Desktop.ComponentUtils;
import CoreUI.Desktop.Constants;
import CoreUI.Desktop.ContentFrame;
import CoreUI.Desktop.MenuBar.GeneralMenuBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class DiscoveryFrame extends ContentFrame implements ActionListener {

  public static int kButtonPanelHeight = 40;

  public DiscoveryContent mDiscoveryContent;

  public JButton mConnectButton;

  public DiscoveryFrame(GeneralMenuBar generalMenuBar, String title, int colMask, String buttonTitle) {
    super(title);
    getContentPane().setLayout(null);
    
    // The frame is sized before the content is built; pack() at the end then resizes it to
    // getPreferredSize(), a fixed 200 by 300.
    setSize(getPreferredSize());
    
    mDiscoveryContent = new DiscoveryContent(generalMenuBar, colMask);
    getContentPane().add(mDiscoveryContent, BorderLayout.CENTER);

    if (buttonTitle != null) {
      mConnectButton = new JButton(buttonTitle);
      ComponentUtils.initialize(mConnectButton, Constants.kPreferredButtonSizeMedium, new Point(100, 100));
      mConnectButton.addActionListener(this);
      getContentPane().add(mConnectButton);
      // The link is made only here, so without a button title mDiscoveryContent.mDiscoveryFrame
      // stays null.
      mDiscoveryContent.mDiscoveryFrame = this;
    }

    // Set the default button
    if (mConnectButton != null) { 
      getRootPane().setDefaultButton(mConnectButton);
      mConnectButton.setEnabled(true);
    }

    pack();
  }

  public Dimension getPreferredSize() {
    return(new Dimension(200, 300));
  }

  public void doLayout() {
    super.doLayout();

    Insets insets = getInsets();

    mDiscoveryContent.setSize(getSize().width, getSize().height - insets.top - kButtonPanelHeight - insets.bottom);

    if (mConnectButton != null)
      mConnectButton.setLocation((getSize().width - mConnectButton.getSize().width - 25), (getSize().height - insets.top - mConnectButton.getSize().height - 10));
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();

    if (source == mConnectButton)
      actionConnect();
  }

  public void actionConnect() {
    // The target is whatever the last selection event stored; with no selection it is null, and
    // the frame simply hides.
    String  targetServer = ActionProcessor.mActionProcessor.getTargetSourceID();
		if (targetServer != null) {
		  FDServerInfo serverInfo = DiscoveryContent.mFieryDiscovery.getServerInfo(targetServer);
		  ActionProcessor.mActionProcessor.setConnected(true, serverInfo.getServerName(), serverInfo.getIPAddress(), serverInfo.getDeviceList());
		}

    setVisible(false);
  }
}
