package Components.Frames.Discovery;

import CoreUI.Desktop.Constants;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog that displays list of available servers.
 */
public class ServerListDialog extends JDialog implements ActionListener, ChangeListener
{
	// This is the singleton reference to the server list dialog.  There is only
	// one. If it's null, then none are open.
	public static ServerListDialog mServerListDialog;

	// reference to the root component
	FDLoginPanel mFDLoginPanel;

	// The 3 components of this dialog.
	AutoSearchTabPane mAutoSearchTabPane;
	ManualIPTabPane mManualIPTabPane;
	JTabbedPane mTabbedPane;

	/**
	 * Constructor for the server list dialog
	 */
	public ServerListDialog( Frame frame, FDLoginPanel loginPanel )
	{
		super( frame );

		mFDLoginPanel = loginPanel;

		// Init the size of this dialog
		setSize( Constants.kPreferredDialogSizeLargester );

		// Center the dialog on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation( (screenSize.width  - getSize().width)  / 2,
					 (screenSize.height - getSize().height) / 2 );

		setTitle( FDResource.getString( "Available Servers" ) );

		setModal( true );

		// Don't allow the user to arbitrarily resize the window
		setResizable( false );

		// Create the container for the automatic server search
		mAutoSearchTabPane = new AutoSearchTabPane( this );
		mAutoSearchTabPane.setFont( Constants.mPreferredFontForButtons );

		// Create the container for manually entering a server address
		mManualIPTabPane = new ManualIPTabPane( this );
		mManualIPTabPane.setFont( Constants.mPreferredFontForButtons );

		// Add the tabs to the tabbbed pane
		mTabbedPane = new JTabbedPane();
		mTabbedPane.setSize( Constants.kPreferredDialogSizeLargester );
		mTabbedPane.add( FDResource.getString( "AutoSearch" ), mAutoSearchTabPane );
		mTabbedPane.add( FDResource.getString( "Manual" ), mManualIPTabPane );
		mTabbedPane.setFont( Constants.mPreferredFontForChoices );
		mTabbedPane.addChangeListener( this );

		// Add the tabbed pane
		getContentPane().add( mTabbedPane );

		// Set the default button to the right button of the AutoSearch tab
		getRootPane().setDefaultButton( mAutoSearchTabPane.mButtonContainer.mRightButton );

		// Setting this tells FDLoginPanel that we're open
		mServerListDialog = this;
	}

	/**
	 * Overridden to notify when this dialog is opened/closed.
	 */
	public void setVisible( boolean visible )
	{
		// Notify FDLoginPanel when this dialog is opened/closed
		if ( visible == true )
		{
			mFDLoginPanel.mFieryDiscoveryUI.notifyEditMyFieryListOpened();
		}
		else
		{
		    mFDLoginPanel.mFieryDiscoveryUI.notifyEditMyFieryListClosed();
		}

		super.setVisible( visible );
	}

	/**
	* Override the dispose() method so we can remove the server list dialog reference.
	*/
	public void dispose()
	{
		mServerListDialog = null;
		super.dispose();
	}

	/**
	* Overridden method to handle actions for each container
	*/
	public void actionPerformed( ActionEvent e )
	{

		Object object = e.getSource( );
		if( object == null )
		{
			System.out.println( "actionPerformed(), object is = " + object );
		}
	}

	/**
	 * Listen for which tab is active and make its right button the default button.
	 */
	public void stateChanged( ChangeEvent e )
	{
		// When a tab is selected, make the right button the default
		int index = mTabbedPane.getSelectedIndex();
		if ( index == 0 )
		{
			getRootPane().setDefaultButton( mAutoSearchTabPane.mButtonContainer.mRightButton );
		}
		else
		{
			// Stop the AutoSearch if the user switches tabs
			System.out.println( "sending stop" );
			mAutoSearchTabPane.mDiscoveryModel.stopSearch();
			getRootPane().setDefaultButton( mManualIPTabPane.mButtonContainer.mRightButton );
			mManualIPTabPane.mManualAddressField.mTextField.requestFocus();
		}
	}
}
