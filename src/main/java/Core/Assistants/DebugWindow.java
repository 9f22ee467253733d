package Core.Assistants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
* A simple Java console window that captures standard out and error.
*/
public class DebugWindow extends JFrame implements ActionListener
{
	public static boolean kDebugHarmonyEvents = false;
	private static DebugWindow mDebugWindow;
	private JTextArea mJTextArea;
	private JButton mClipper;
	public PrintWriter mPrintWriter;
	
	static class TopPanel extends JPanel
	{
		private final DebugWindow debugWindow;

		public TopPanel( DebugWindow debugWindow )
		{
			this.debugWindow = debugWindow;
			this.setLayout( null );
		}
		
		/**
		 * Overridden to make it fixed.
		 */
		public Dimension getPreferredSize()
		{
			return new Dimension( this.getSize().width, 30 );
		}
		
		public Dimension getMinimumSize()
		{
			return new Dimension( this.getSize().width, 30 );
		}
	}

	/**
	* create a new debug window
	*/
	private DebugWindow( boolean toFile )
	{
		super( "Mr. Monkey" );

		// Use JPanel so the button is created with the correct size, color, spacing, etc.
		TopPanel topPanel = new TopPanel( this );
		getContentPane().add( topPanel, BorderLayout.NORTH );

		// add a button to output a file
		mClipper = new JButton( "Clipper" );
		mClipper.setSize( 125, 25 );
		mClipper.setLocation( 10, 2 );
		mClipper.addActionListener( this );
		topPanel.add( mClipper );
		
		// Add the text area
		mJTextArea = new JTextArea();
		mJTextArea.setLineWrap( false );

		JScrollPane jsp = new JScrollPane( mJTextArea );
		getContentPane().add( jsp, BorderLayout.CENTER );

		// Init the size and location of the window
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize( screen.width - 50, 200 );

		// Roughly above the TaskBar
		this.setLocation( 0, screen.height - this.getSize().height - 40 );

		// If true, connect the Monkey to a Monkey.java file
		if ( toFile == true )
		{
			try
			{
				// Connect to Monkey.java
				String outputFile = "Monkey.java";
				
				File f = new File( outputFile );

				// If the file already exists, delete it
				if ( f.exists() )
				{
					f.delete();
				}

				mPrintWriter = new PrintWriter( new FileWriter( outputFile ), true );
			}
			catch ( IOException exception )
			{
			}
		}

		// Replace standard out and error with our own
		System.setOut( new DebugWindowStream( System.out, this ) );
		System.setErr( new DebugWindowStream( System.err, this ) );
	}

	/**
	 * Creates the debug window if needed and shows it.
	 */
	public static void startDebugWindow( boolean showWindow, boolean toFile )
	{
		// Only create it if it's null
		if ( showWindow == true &&
			 mDebugWindow == null )
		{
			mDebugWindow = new DebugWindow( toFile );
		}
				
		if ( showWindow == true )
		{
			mDebugWindow.setVisible( true );
		}
	}

	/**
	 * Call this before stopping the app if this is still around.
	 */
	public static void stopDebugWindow()
	{
		Exception e = new Exception();
		e.printStackTrace();
		
		if ( mDebugWindow != null )
		{
			mDebugWindow.setVisible( false );
			mDebugWindow.dispose();
			if ( mDebugWindow.mPrintWriter != null )
			{
				// Close the file; the redirected streams stop writing to it once it is null
				mDebugWindow.mPrintWriter.close();
				mDebugWindow.mPrintWriter = null;
			}
			mDebugWindow = null;
		}
	}

	public static void printMethod()
	{
	}

	/**
	* append a string to our debug window
	*
	* @param s a String
	*/
	public void println( String s )
	{
		if ( mDebugWindow != null )
		{
			mJTextArea.append( s + "\n" );
		}
	}

	public void actionPerformed( ActionEvent event )
	{
		Object object = event.getSource();
		if ( object == mClipper )
		{
			// Get output text from the selected area, or all text if nothing is selected.
			String outputString = mJTextArea.getSelectedText();
			if ( outputString == null )
			{
				outputString = mJTextArea.getText();
			}

			PrintWriter outputFile = null;
			
			// Write text from JTextArea to JavaOutput.java
			try
			{
				String outputFileName = "JavaOutput.java";

				File f = new File( outputFileName );

				// If the file already exists, delete it
				if ( f.exists() )
				{
					f.delete();
				}

				outputFile = new PrintWriter( new FileWriter( outputFileName ), true );
				outputFile.println( outputString );
				outputFile.close();
			}
			catch ( IOException exception )
			{
				System.out.println( "IOException occurred.: e = " + exception.toString() );
			}
		}
	}
}
