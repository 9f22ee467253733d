package Core.Assistants;

import java.io.OutputStream;
import java.io.PrintStream;

/** 
 * This class is here to override the <code>println</code> method and
 * redirect the output to the DebugWindow.
 */
public class DebugWindowStream extends PrintStream
{
	private DebugWindow mDebugWindow;
	
	public DebugWindowStream( OutputStream outputStream, DebugWindow debugWindow )
	{
		super( outputStream );
		mDebugWindow = debugWindow;
	}
	 
	/**
	 * Override this method and use our new one!
	 */
	public void println( String stringIn )
	{
		mDebugWindow.println( stringIn );

		// If PrintWriter is set (not null), output the text to Monkey.java
		if ( mDebugWindow.mPrintWriter != null )
		{
			mDebugWindow.mPrintWriter.println( stringIn );
		}
	}

	/**
	 * Override this method and use our new one!
	 */
	public void println( char[] charArray )
    {
        mDebugWindow.println( new String( charArray ) );

		// If PrintWriter is set (not null), output the text to Monkey.java
		if ( mDebugWindow.mPrintWriter != null )
		{
			mDebugWindow.mPrintWriter.println( new String( charArray ) );
		}
    }
 }
