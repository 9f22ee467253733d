package CoreUI.Desktop;

import CoreUI.Desktop.MenuBar.GeneralMenuBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The program's menu bar: File > Exit and Help > About... It is its own listener, since
 * ActionProcessor hands no other one to GeneralMenuBarHandler.
 */
public class DesktopMenuBar extends GeneralMenuBar
{
    public DesktopMenuBar()
    {
        super();
        setLabels();
    }

    /**
     * GeneralMenuBar adds the listener to Exit only; About... gets it too (no Help menu on macOS).
     */
    public void addActionListener(ActionListener al)
    {
        super.addActionListener(al);
        if (mMenuHelpAbout != null)
            mMenuHelpAbout.addActionListener(al);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == mMenuFileExit)
            ActionProcessor.mActionProcessor.closeWindowNotifier(null, false, true);
        else
            ActionProcessor.mActionProcessor.showAbout();
    }
}
