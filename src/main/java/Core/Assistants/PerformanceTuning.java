/*
 * Prints timing marks to standard out, each giving milliseconds since this class loaded and since
 * the previous mark, from static times shared by every caller.
 */
package Core.Assistants;

public class PerformanceTuning
{
	public static boolean kTuneHarmony = false;
	
	static long mStartMarkTime, mLastMarkTime;
	
	static
	{
		mStartMarkTime = System.currentTimeMillis();
		mLastMarkTime = mStartMarkTime;
	}

	/**
	 * For tuning purposes
	 */
	public static void markTime( String s )
	{
		long newTime = System.currentTimeMillis();
		System.out.println(  "++timing++ " + s + ":" + ( newTime - mStartMarkTime ) + ":" + ( newTime - mLastMarkTime ) );		
		// The next mark measures its gap from this one; marks taken 100 and 250 ms after load
		// print 100:100, then 250:150.
		mLastMarkTime = newTime;
	}

	public static void printStackTrace()
	{
	    System.out.println("printStackTrace()" );
	    Exception e = new Exception();
	    e.printStackTrace();
	}
}
