/*
 * Window that hosts detached content. It shows an icon, keeps itself no smaller than its minimum
 * size, applies saved window preferences after packing and saves them in doCleanup. The static
 * window manager must be set through setGeneralWindowManagerIntf before any instance becomes
 * displayable, because addNotify asks it for this frame's menu-bar handler.
 */
package CoreUI.Desktop;

import Core.Assistants.JarResources;
import Core.Assistants.PreferenceManager;

import CoreUI.Desktop.MenuBar.GeneralMenuBar;
import CoreUI.Desktop.MenuBar.GeneralMenuBarHandler;
import CoreUI.Desktop.MenuBar.GeneralWindowHandler;
import CoreUI.Desktop.MenuBar.GeneralWindowListener;
import CoreUI.Desktop.MenuBar.GeneralWindowManagerIntf;

import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class ContentFrame extends JFrame
    implements GeneralWindowListener
{
    private static final String kFrameIcon = "CoreUI/Desktop/images/fiery_icon.gif";

    public ContentFrame(String name)
    {
        super(name);
        setIconImage(JarResources.mCoreJarResources.getImage(kFrameIcon));
    }
 
    /**
     * Static and shared by every frame, so a closing event on any frame clears it.
     */
    public static volatile boolean mAddTheNextComponent = true;
    private static GeneralWindowManagerIntf mGeneralWindowManagerIntf;
    public static void setGeneralWindowManagerIntf(GeneralWindowManagerIntf gwmi)
    {
        mGeneralWindowManagerIntf = gwmi;
    }
    public GeneralMenuBarHandler mGeneralMenuBarHandler;
    protected boolean mEnforceMinimumSize = true;

    protected void processWindowEvent(WindowEvent e)
    {
        
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            mAddTheNextComponent = false;
        }
        super.processWindowEvent(e);
    }
    
    public void pack()
    {
        super.pack();
        GeneralWindowHandler.getWindowPreferences(PreferenceManager.mPreferenceManager, this);
    }
    
    public void addNotify()
    {
        super.addNotify();
        // A null mGeneralWindowManagerIntf here throws NullPointerException.
        mGeneralMenuBarHandler = mGeneralWindowManagerIntf.getGeneralMenuBarHandler(this, this, null, false);
        doLayout();
    }

    public void doLayout()
    {
        Dimension d = getSize();
        Dimension minD = getMinimumSize();
        // If either side is too small, both sides are reset to the minimum. For example, 500x100
        // with a 200x150 minimum becomes 200x150, which shrinks the width too.
        if (mEnforceMinimumSize && (d.width < minD.width || d.height < minD.height))
        {
            setSize(minD);
        }
        super.doLayout();
    }
    
    /**
     * The argument is not read. This call needs the handler created in addNotify.
     */
    public void adjustMenuBar(GeneralMenuBar gmb)
    {
        mGeneralMenuBarHandler.adjustMenuBar();
    }

    public void windowActivated()
    {}
    
    public void doCleanup()
    {
        GeneralWindowHandler.setWindowPreferences(PreferenceManager.mPreferenceManager, this);
    }
}
