/*
 * Modal, screen-centred dialog that asks for a password. Pressing Login stores the field's text in
 * mPassword and sets mTryLogin. Because the dialog is modal, a caller that shows it can read
 * mTryLogin, mPassword and mLoginAs after it closes; nothing here changes mLoginAs from "admin".
 */
package Components.Frames.Discovery;

import CoreUI.Desktop.Constants;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LoginDialog
    extends JDialog 
    implements ActionListener, ChangeListener
{
    ButtonContainer        mButtonContainer;
    JTextField				mTextField;
    public boolean mTryLogin = false;
    public String mLoginAs = "admin";
    public String mPassword = "";
    
    public LoginDialog()
    {
        getContentPane().setLayout(null);
        setTitle(FDResource.getString("Login..."));
        setModal(true);
        setResizable(false);
        setSize(Constants.kPreferredDialogSizeLargester);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring uses the size set just above, so setSize must come first.
        setLocation((screenSize.width-getSize().width)/2, (screenSize.height-getSize().height)/2);

        mButtonContainer= new ButtonContainer(this, 
                        				null, 
		                               FDResource.getString("Cancel"),
		                               FDResource.getString("Login"),
		                               new Insets(40, 40, 40, 40));
		                               
        mTextField = new JTextField();
        mTextField.setSize (Constants.kPreferredButtonSizeLarge);
        mTextField.setLocation (20, 60);
        mButtonContainer.add(mTextField);
        
        getContentPane().add(mButtonContainer);
        
        // Pressing Enter triggers Login.
        getRootPane().setDefaultButton(mButtonContainer.mRightButton);

    }
    
    public void doLayout()
    {
        super.doLayout();
        // The layout is null, so the container is resized by hand to fill the dialog.
        mButtonContainer.setSize(getSize());
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Object o = e.getSource();
        
        if (o == mButtonContainer.mCenterButton) {
        	mTryLogin = false;
        }
        
        if (o == mButtonContainer.mRightButton) {
        	mTryLogin = true;
        	mPassword = mTextField.getText();
        }
        
        // Every action closes the dialog, and mTryLogin is true only after Login.
        dispose();
    }
    
    public void stateChanged(ChangeEvent e)
    {
    }
}
