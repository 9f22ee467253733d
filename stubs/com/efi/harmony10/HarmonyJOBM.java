// Stand-in for the print server maker's client API: the job manager of the simulated server
// (SimServer, SimQueue). Every call returns 0 or a negative code and never throws.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyAttributes;
import com.efi.harmony_core.HarmonyJobCallback;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

public class HarmonyJOBM
{
	public int openSession(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.open(server, session, ticket);
	}

	public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.close(session, ticket);
	}

	public int query_api_version(HarmonyServerHandle server, int[] major, int[] minor, HarmonyNBTicket ticket)
	{
		if (SimServer.of(server) == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		major[0] = 1;
		minor[0] = 0;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Job events go to callback until ticket is cancelled; existingJobs: the current jobs first. */
	public int getEvents(HarmonySessionHandle session, boolean existingJobs, HarmonyJobCallback callback, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null || callback == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		if (ticket == null || !ticket.watch()) {
			return SimServer.kRefused;
		}
		s.queue().watchJobs(session, callback, ticket, existingJobs);
		return 0;
	}

	public int lockJobList(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return HarmonyNBTicket.finish(ticket, SimServer.of(session) == null ? SimServer.kBadHandle : 0);
	}

	public int unlockJobList(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return HarmonyNBTicket.finish(ticket, SimServer.of(session) == null ? SimServer.kBadHandle : 0);
	}

	public int getNumJobs(HarmonySessionHandle session, int[] numJobs, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		numJobs[0] = s.queue().numJobs();
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Fills jobIDs and attrs[0] for up to count jobs from start; returned gets how many. */
	public int getJobListWithAttributes(HarmonySessionHandle session, int start, int count, byte[][] jobIDs, HarmonyAttributes[][] attrs, int[] returned, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null || jobIDs == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		attrs[0] = new HarmonyAttributes[jobIDs.length];
		returned[0] = s.queue().list(start, count, jobIDs, attrs[0]);
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** attrs[0] gets the job's attributes. */
	public int getJobAttributes(HarmonySessionHandle session, byte[] jobID, HarmonyAttributes[] attrs, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		attrs[0] = s.queue().attributes(SimServer.str(jobID));
		return HarmonyNBTicket.finish(ticket, attrs[0] == null ? SimServer.kNotFound : 0);
	}

	/** action: 1 print, 2 hold, 6 cancel. */
	public int performAction(HarmonySessionHandle session, byte[] jobID, int action, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		return HarmonyNBTicket.finish(ticket, s.queue().action(SimServer.str(jobID), action));
	}
}
