/*
 * Callbacks a window supplies for menu adjustment, activation and cleanup.
 */
package CoreUI.Desktop.MenuBar;

public interface GeneralWindowListener {
	public abstract void adjustMenuBar(GeneralMenuBar m);
	
	public abstract void windowActivated();
	
	public abstract void doCleanup();
}
