package Components.Frames.Discovery;

import CoreUI.Desktop.Constants;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field for a server address or host name, sized for a parent with a null layout.
 */
public class IPAddressField extends JPanel {

  public JTextField mTextField;

  public IPAddressField(String address, KeyListener keyListener, int width) {
    setLayout(new BorderLayout());
    mTextField = new JTextField(address);
    mTextField.setFont(Constants.mPreferredFontForButtons);
    // A null listener is ignored by addKeyListener.
    mTextField.addKeyListener(keyListener);
    add(mTextField);
    setSize(width, Constants.kPreferredEditTextSizeTiny.height);
  }

  public String getIPAddress() {
    return mTextField.getText().trim();
  }

  public void setIPAddress(String address) {
    mTextField.setText(address);
  }

  /**
   * The dotted address of an IPv4 address or of a host name that resolves to one, else null. An
   * empty string resolves to the loopback address, so callers check for it first.
   */
  public static String validateIP(String address) {
    try {
      InetAddress inetAddress = InetAddress.getByName(address);
      if (inetAddress instanceof Inet4Address)
        return inetAddress.getHostAddress();
    } catch (UnknownHostException e) {
    }
    return null;
  }
}
