// Stand-in for the print server maker's client API: waiting on, cancelling and calling back the
// tickets of non-blocking calls and notification requests.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyNBCallback;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.SimServer;

public class HarmonyNB
{
	/** The result of the ticket's call; a notification request returns once it is cancelled. */
	public int block(HarmonyNBTicket ticket)
	{
		return ticket == null ? SimServer.kBadHandle : ticket.block();
	}

	public int cancel(HarmonyNBTicket ticket)
	{
		if (ticket == null) {
			return SimServer.kBadHandle;
		}
		ticket.cancel();
		return 0;
	}

	/** callback.notify(local_state) runs when the ticket's request fires. */
	public int registerCallback(HarmonyNBTicket ticket, Object local_state, HarmonyNBCallback callback)
	{
		if (ticket == null) {
			return SimServer.kBadHandle;
		}
		ticket.mLocalState = local_state;
		ticket.mCallback = callback;
		return 0;
	}
}
