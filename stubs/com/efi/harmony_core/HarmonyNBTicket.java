// Stand-in for the print server maker's client API: the ticket of a non-blocking call.
// A call given a ticket completes at once and returns 0; HarmonyNB.block then returns its result.
// A notification request (events, server monitor) stays live on its ticket until it is cancelled;
// block returns once it has been.
package com.efi.harmony_core;

public class HarmonyNBTicket
{
	public int mResult;
	public boolean mWatching;
	public volatile boolean mCancelled;
	public HarmonyNBCallback mCallback;
	public Object mLocalState;

	/** Ends a call: with no ticket the call blocks and returns result, else the ticket keeps it. */
	public static int finish(HarmonyNBTicket ticket, int result)
	{
		if (ticket == null) {
			return result;
		}
		ticket.mResult = result;
		return 0;
	}

	/** Makes the ticket a live notification request; false for a null or cancelled ticket. */
	public synchronized boolean watch()
	{
		if (mCancelled) {
			return false;
		}
		mWatching = true;
		mResult = 0;
		return true;
	}

	public synchronized void cancel()
	{
		mCancelled = true;
		notifyAll();
	}

	/** Waits until a notification request is cancelled; an ended call returns at once. */
	public synchronized int block()
	{
		while (mWatching && !mCancelled) {
			try {
				wait();
			}
			catch (InterruptedException e) {
				return SimServer.kRefused;
			}
		}
		return mResult;
	}
}
