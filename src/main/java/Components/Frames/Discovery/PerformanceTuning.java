/*
 * Prints timing marks showing milliseconds since the first mark and since the previous one. The
 * timing state is static, so every caller shares it.
 */
package Components.Frames.Discovery;

public class PerformanceTuning
{
	public static boolean kTuneHarmony = true;
	static long 	mStartMarkTime = - 1;
	static long 	mLastMarkTime = - 1;
	
	public static void markTime (String message)
	{
		long time = System.currentTimeMillis();
		if (mStartMarkTime == -1) {
			mStartMarkTime = time;
			mLastMarkTime = mStartMarkTime;
		}
		System.out.println ("***timing*** " + message + ":" + (time - mStartMarkTime) + ":" + (time - mLastMarkTime));
		// Time spent printing is counted before the next mark.
		mLastMarkTime = System.currentTimeMillis();
	}
}
