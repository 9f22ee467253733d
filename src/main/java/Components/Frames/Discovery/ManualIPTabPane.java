/*
 * Panel where the user types one address and adds it to the owning ServerListDialog. Add queries
 * the host for its server info, asks whether to keep a host that doesn't answer, and looks up its
 * device list. It then hands the result to the dialog's login panel and closes the dialog. Key
 * releases in the text field turn Add on or off and move the Enter default between Add and Close.
 */
package Components.Frames.Discovery;

import CoreUI.Desktop.Constants;

import Models.Harmony.DeviceFinder;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ManualIPTabPane
    extends JPanel 
    implements ActionListener, KeyListener
{
    ServerListDialog	 mServerListDialog;
    ButtonContainer      mButtonContainer;
    IPAddressField       mManualAddressField;
    
    public ManualIPTabPane(ServerListDialog serverListDialog)
    {
       	mServerListDialog = serverListDialog;
       	
        setLayout(null);
        setSize(Constants.kPreferredDialogSizeLargester);
                
		mButtonContainer = new ButtonContainer(this, null, 
		                               FDResource.getString("Add"),
		                               FDResource.getString("Close"),
		                               new Insets(0, 0, 0, 0));
		// Add stays off until keyReleased sees text.
		mButtonContainer.mCenterButton.setEnabled(false);
		add(mButtonContainer);
		
		mManualAddressField = new IPAddressField(null, this, 100);
		mManualAddressField.setLocation(100, 100);
		mButtonContainer.add(mManualAddressField);
		
		JLabel  label = null;
		
		label = new JLabel(FDResource.getString("Enter1"));
        label.setSize (370, 20);
        label.setLocation (15, 40);
        label.setFont (Constants.mPreferredFontForButtons);
		mButtonContainer.add(label);
		
		label = new JLabel(FDResource.getString("Enter2"));
        label.setSize (370, 20);
        label.setLocation (15, 60);
        label.setFont (Constants.mPreferredFontForButtons);
		mButtonContainer.add(label);
	}
    
    public void doLayout()
    {
        super.doLayout();
        mButtonContainer.setSize(getSize());
    }
    
	public void keyPressed (KeyEvent event)
	{
	}
	
	public void keyReleased (KeyEvent event)
	{
		Object o = event.getSource();
		
		if (o instanceof JTextField) {
		   	String s = ((JTextField)o).getText();
		   	boolean hasText = s != null && s.length() > 0;
		
		    mButtonContainer.mCenterButton.setEnabled(hasText);
			if (hasText) {
				// While there is text, Enter triggers Add; once the field is empty, Enter triggers
				// Close.
				getRootPane().setDefaultButton(mButtonContainer.mCenterButton);
			} else {
    			getRootPane().setDefaultButton(mButtonContainer.mRightButton);
		    }
		}
	}
	
	public void keyTyped (KeyEvent event)
	{
	}
	
	public void actionPerformed(ActionEvent e)
	{
		String action = e.getActionCommand();
		
		if (action == FDResource.getString("Add"))
		{
		   String ipAddress = mManualAddressField.getIPAddress();
		   if (ipAddress==null || ipAddress.length()==0)
		   {
		      Toolkit.getDefaultToolkit().beep();
		      // An empty address beeps, turns Add off, clears the field and adds nothing.
		      mButtonContainer.mCenterButton.enable(false);
		      mManualAddressField.setIPAddress("");		      
		      return;
		   }
		   
		   if (ipAddress.equals("127.0.0.1")) {
    			InetAddress hostAddress = null;
    			try {
    				hostAddress = InetAddress.getLocalHost();
    				ipAddress = hostAddress.getHostAddress();
    			} catch (UnknownHostException e0) {
    				e0.printStackTrace();
    			}
		   }
		   
		   ServerInfo	serverInfo = null;
		   
		   // check the ip address
           String validAddress = IPAddressField.validateIP(ipAddress);
		   
		   // The host is queried only when validateIP accepts the address; else a beep refuses it.
		   if (validAddress != null) {
			   // Only the query uses the validated text; the device lookup and the fallback entry
			   // below use ipAddress.
			   HarmonyQuerys	hq = new HarmonyQuerys(validAddress);
			   serverInfo = hq.getServerInfo();
		   }
		   else {
		      Toolkit.getDefaultToolkit().beep();
		      return;
		   }
		   
		   if (serverInfo == null) {
			   int result  = JOptionPane.showConfirmDialog(FieryDiscoveryUI.getDiscoveryFrame(), 
					   					FDResource.getString("The host is not reachable.  Do you still want to add to the list?"),
			                      		FDResource.getString("IP Address"),
			                      		JOptionPane.YES_NO_OPTION);
			   
			   // An unreachable host is added with its address as both name and address.
			   // Answering No leaves the dialog open.
			   if (result == JOptionPane.YES_OPTION) {
				   // Name and address are both set to the typed address.
				   serverInfo = new ServerInfo(ipAddress, ipAddress, null);
			   }
		   }
		   
		   if (serverInfo != null)
		   {
				   // get the device list
				try {
					// Any error from the device lookup is ignored and leaves mDevices as it was.
					DeviceFinder	deviceFinder = new DeviceFinder(ipAddress, "");
					serverInfo.mDevices = deviceFinder.getDevices ();
				} catch (Exception e1) {}
				
				// Guarantees at least one entry, an empty string, so FDServerInfo always gets a
				// non-empty list.
				if (serverInfo.mDevices == null || serverInfo.mDevices.isEmpty()) {
					serverInfo.mDevices = new Vector ();
					serverInfo.mDevices.addElement ("");
				}
				
			   FDServerInfo fdInfo = new FDServerInfo(
			                                serverInfo.mName,
			                                serverInfo.mDevices,
			                                serverInfo.mAddress);
			   // After adding, the owning dialog is hidden and disposed.
			   mServerListDialog.mFDLoginPanel.addFiery(fdInfo);
			   mServerListDialog.setVisible(false);
			   mServerListDialog.dispose();
		   }
		}
		else if (action == FDResource.getString("Close"))
		{
			// Close shuts the dialog without adding anything.
			mServerListDialog.setVisible(false);
			mServerListDialog.dispose();
		}
	}
}
