/*
 * Builds a null-layout panel holding up to three same-sized buttons, each created only when its
 * label is non-null and wired to the caller's listener. Because there is no layout manager,
 * doLayout places the buttons by hand along the bottom-right edge, using the panel's current size
 * and the insets given at construction.
 */
package Components.Frames.Discovery;

import CoreUI.Desktop.Constants;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonContainer extends JPanel implements ActionListener {

  public JButton mLeftButton;
  public JButton mCenterButton;
  public JButton mRightButton;
  
  /**
   * Insets passed to the constructor; only the top value is read, and it lifts every button by
   * that amount.
   */
  private Insets mInsets;
  
  public ButtonContainer(ActionListener actionListener, String leftButtonString, String centerButtonString, String rightButtonString, Insets insets) {
    setLayout(null);
    
    mInsets = insets;

    if (leftButtonString != null) { 
      mLeftButton = new JButton(leftButtonString);
      mLeftButton.setSize(Constants.kPreferredButtonSizeLarge);
      mLeftButton.setFont(Constants.mPreferredFontForButtons);
      mLeftButton.addActionListener(actionListener);
      add(mLeftButton);
    }

    if (centerButtonString != null) { 
      mCenterButton = new JButton(centerButtonString);
      mCenterButton.setSize(Constants.kPreferredButtonSizeLarge);
      mCenterButton.setFont(Constants.mPreferredFontForButtons);
      mCenterButton.addActionListener(actionListener);
      add(mCenterButton);
    }

    if (rightButtonString != null) { 
      mRightButton = new JButton(rightButtonString);
      mRightButton.setSize(Constants.kPreferredButtonSizeLarge);
      mRightButton.setFont(Constants.mPreferredFontForButtons);
      mRightButton.addActionListener(actionListener);
      add(mRightButton);
    }
    
  }

  public void doLayout() {
    super.doLayout();

    // Each button keeps a fixed right-hand slot whether or not the others exist. With a button
    // width of 100 and a panel width of 500, the x positions are 165, 275 and 385, which leaves
    // 10-pixel gaps and a 15-pixel right margin. Each button's bottom sits 10 pixels plus
    // insets.top above the panel's bottom.
    if (mLeftButton != null)
      mLeftButton.setLocation((getSize().width - (3 * Constants.kPreferredButtonSizeLarge.width) - 35), (getSize().height - mLeftButton.getSize().height - 10 - mInsets.top));

    if (mCenterButton != null)
      mCenterButton.setLocation((getSize().width - (2 * Constants.kPreferredButtonSizeLarge.width) - 25), (getSize().height - mCenterButton.getSize().height - 10 - mInsets.top));

    if (mRightButton != null)
      mRightButton.setLocation((getSize().width - Constants.kPreferredButtonSizeLarge.width - 15), (getSize().height - mRightButton.getSize().height - 10 - mInsets.top));

  }

  public void actionPerformed(ActionEvent actionEvent) {
    Object source = actionEvent.getSource();
    
    if (source == null)
      System.out.println("actionPerformed(), mRefreshButton");
  }
  
}
