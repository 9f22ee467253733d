// Stand-in for the print server maker's client API: the job log (accounting) of the simulated
// server, one record per printed job.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyAttributes;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

public class HarmonyACCT
{
	public int openSession(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.open(server, session, ticket);
	}

	public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.close(session, ticket);
	}

	/** log[0] gets one record (keys and values) per printed job, count[0] their number. */
	public int getJobLog(HarmonySessionHandle session, HarmonyAttributes[][] log, int[] count, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		log[0] = s.queue().log();
		count[0] = log[0].length;
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
