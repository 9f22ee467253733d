/*
 * Shows a modal, centered dialog with a statement label, an optional text field or checkbox, an
 * optional popup choice and up to two buttons, then reports which button ended it. showAlert
 * blocks in show() until userActedOn hides the dialog, either from a button's ActionEvent or from
 * the Key listener that addNotify installs on the dialog and its controls. Callers then read
 * mUserSelected, getEditText or getCheckBoxState, and removeNotify detaches the listener again.
 */
package CoreUI.Desktop;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

public class QualityAlert extends Dialog implements ActionListener, KeyListener
{
	private String mLeftButtonString, mRightButtonString, mStatement;
	public Label mLabel;
	private TextField mTextField;
	private String mEditText;
	private Checkbox mCheckbox;
	public String mUserSelected;
	/**
	 * Holds kDefault until a button is chosen; the left button then sets kNonDefault and the right
	 * one kDefault.
	 */
	private int mUserSelectedIndex = kDefault;
    /**
     * Points at the dialog most recently made displayable; addNotify sets it and removeNotify
     * clears it.
     */
    private static QualityAlert mLastOpenWindow;
    Button mLeftButton, mRightButton;
    
	/**
	 * Maps keys to buttons: Enter or Accept acts as the right button, Cancel or Escape as the left
	 * one, and any other key is ignored.
	 */
	static class Key extends KeyAdapter implements Serializable
	{
		private final QualityAlert dialog;
		
		public void keyReleased(KeyEvent evt)
		{
			Object selected = null;
			int keyCode = evt.getKeyCode ();
			// When there is no right button, selected stays null and Enter does nothing.
			if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ACCEPT)
			{
				selected = dialog.mRightButton;
			}
			else
			{
				if (keyCode == KeyEvent.VK_CANCEL || keyCode == KeyEvent.VK_ESCAPE)
				{
					if (dialog.mLeftButtonString != null)
						selected = dialog.mLeftButton;
				}
			}
			if (selected != null)
			{
				// Consume the handled key so it is not processed further.
				evt.consume ();
				dialog.userActedOn (selected);
			}
		}
		
		Key (QualityAlert dialog)
		{
			this.dialog = dialog;
		}

	}

    /**
     * Records the chosen button's label and index, then hides the dialog, which lets the blocked
     * show() in showAlert return.
     */
    private void userActedOn (Object source)
    {
        if (source == mLeftButton)
        {
			mUserSelected = new String(mLeftButtonString);
			mUserSelectedIndex = kNonDefault;
		}
		if (source == mRightButton)
		{
			mUserSelected = new String(mRightButtonString);
			mUserSelectedIndex = kDefault;
			// The edited text is captured only on the right button, so after the left button
			// getEditText keeps its earlier value, which is null if it was never set.
			if (mTextField != null)
			{
				mEditText = mTextField.getText();
			}
		}
		setVisible(false);
    }

	private Key key;
	public static final int kDefault = 1;
	public static final int kNonDefault = 2;
	public boolean mMaskTextField = false;
	private static final int kSpacing = 8;	// spacing between adjacent controls
	
	public QualityAlert(Frame parent, String statement, boolean showEditText, boolean showCheckbox, String optionalString,
	String leftButtonString, String rightButtonString, String title, String[] popupStrings)
	{
		super(parent);
	
		mLeftButtonString = leftButtonString;
		mRightButtonString = rightButtonString;
		mStatement = statement;
		initComponents(showEditText, showCheckbox, optionalString, title, popupStrings);
	}

	public void initComponents(boolean showEditText, boolean showCheckbox, String optionalString, String title, String[] popupStrings)
	{
		setLayout(null);
		setTitle(title);
		setSize(Constants.kPreferredDialogSizeLarge);
		setResizable(false);
		setModal(true);
	
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogDimension = getSize();
		 // Centers the dialog on screen: for a 1024 by 768 screen and a 400 by 300 dialog the
		 // corner lands at (312, 234).
		 Point pt = new Point((screenDimension.width - dialogDimension.width) / 2, (screenDimension.height - dialogDimension.height) / 2);
		 setLocation(pt);

		Font buttonFont = Constants.mPreferredFontForButtons;
		if (mStatement == null)
		{
			mStatement = "";
		}
		mLabel = new Label(mStatement);
		mLabel.setVisible(true);
		// The label spans the width minus a kSpacing margin on each side and is 80 high, so the
		// next control's y is 8 + 80 + 8 = 96.
		mLabel.setSize(getSize().width - (2 * kSpacing), 80);
        mLabel.setLocation(new Point(kSpacing, kSpacing));	
		mLabel.setFont(buttonFont);
		add(mLabel);
		
		if (showEditText || showCheckbox)
		{
			if (optionalString == null)
				optionalString = "";
			Component c = null;
			if (showEditText)
			{
				mTextField = new TextField(optionalString, 30);	
				// When called from the constructor this is still false, because the caller cannot
				// set it before initComponents runs; addNotify applies it then.
				if (mMaskTextField)
				{
					mTextField.setEchoChar('*');
				}
				c = mTextField;
			}
			// When both an edit field and a checkbox are asked for, c ends up as the checkbox, so
			// only the checkbox is sized and added.
			if (showCheckbox)
			{
				mCheckbox = new Checkbox(optionalString, true);	
				c = mCheckbox;
			}
			c.setVisible(true);
			c.setSize(Constants.kPreferredButtonSizeLargest);
			c.setFont(buttonFont);
			c.setLocation(kSpacing, mLabel.getLocation().y + mLabel.getSize().height + kSpacing);
			add(c);
		}
		
		if (mLeftButtonString != null)
		{
			mLeftButton =  new Button(mLeftButtonString);
			mLeftButton.setVisible(true);
			mLeftButton.setSize(Constants.kPreferredButtonSizeSmall);
			mLeftButton.setFont(buttonFont);
			mLeftButton.addActionListener(this);
			add(mLeftButton);
		}
		
		if (mRightButtonString != null)
		{
			mRightButton = new Button(mRightButtonString);
			mRightButton.setVisible(true);
			mRightButton.setSize(Constants.kPreferredButtonSizeSmall);
			mRightButton.setFont(buttonFont);
			mRightButton.addActionListener(this);
			add(mRightButton);
			// The right button sits kSpacing in from the right edge and from the bottom, with the
			// top inset subtracted; the left button is then placed kSpacing to its left on the
			// same row.
			mRightButton.setLocation(getSize().width - mRightButton.getSize().width - kSpacing, getSize().height- getInsets().top - mRightButton.getSize().height - kSpacing);
			if (mLeftButton != null)
				mLeftButton.setLocation(mRightButton.getLocation().x - mLeftButton.getSize().width - kSpacing, mRightButton.getLocation().y);
		}
		if (showCheckbox)
		{
			// Moves the checkbox from below the label to just above the button row.
			mCheckbox.setLocation(kSpacing, mRightButton.getLocation().y - mCheckbox.getSize().height - kSpacing);
		}
		
		if (popupStrings != null)
		{
			mChoice = new Choice();
			mChoice.setVisible(true);
			mChoice.setSize(Constants.kPreferredButtonSizeLarge);
			// The choice sits just above the button row, in the same place a checkbox would.
			mChoice.setLocation(kSpacing, mRightButton.getLocation().y - mChoice.getSize().height - kSpacing);
			mChoice.setFont(Constants.mPreferredFontForChoices);
			for (int i = 0; i < popupStrings.length; i++)
			{
				mChoice.addItem(popupStrings[i]);
			}
			add(mChoice);
		}
	}

	private Choice mChoice;
	
	    private boolean mIsAdded = false;

    public synchronized void addNotify ()
    {
            // This guard keeps repeated addNotify calls from attaching the listener twice.
            if (key == null)
            {
                key = new Key (this);
                addKeyListener (key);

                // Also add key handling to controls that may have the focus.
				if (mLabel != null)
					mLabel.addKeyListener (key);
                if (mTextField != null)
					mTextField.addKeyListener (key);
				// A mask asked for after construction is applied here, before the dialog shows.
				if (mTextField != null && mMaskTextField)
					mTextField.setEchoChar('*');
                if (mLeftButton != null)           
                    mLeftButton.addKeyListener (key);
		  		if (mRightButton != null)
                mRightButton.addKeyListener (key);
            }
        super.addNotify ();
        mLastOpenWindow = this;
        mIsAdded = true;
    }

	public synchronized void removeNotify ()
	{
	  if (key != null)
	  {
			removeKeyListener (key);

			// Also remove key handling from controls.
			if (mLabel != null)
				mLabel.removeKeyListener (key);
			if (mTextField != null)
				mTextField.removeKeyListener (key);
         if (mLeftButton != null)
                 mLeftButton.removeKeyListener (key);
          if (mRightButton != null)
			mRightButton.removeKeyListener (key);

			// Clearing key lets a later addNotify build and attach a fresh listener.
			key = null;
		}

		super.removeNotify ();
				mLastOpenWindow = null;
				mIsAdded = false;
	}

	public String showAlert()
	{
	    show();	
		return mUserSelected;

	}

// Event handling code

	public void actionPerformed(ActionEvent event)
	{	
		Object source = event.getSource();
		userActedOn (source);
		
	}


	public void keyPressed(KeyEvent e){}
	public void keyReleased(KeyEvent e){}
	public void keyTyped(KeyEvent e){}

	public String getEditText()
	{
		return mEditText;
	}
	
	/**
	 * mCheckbox exists only when the dialog was built with showCheckbox.
	 */
	public boolean getCheckBoxState()
	{	
		return mCheckbox.getState();
	}
}
