// Stand-in for the print server maker's client API: sending a file to a queue of the simulated
// server, where it becomes a job ("hold": a held job; any other queue: a spooled job).
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.SimServer;

public class HarmonyDL
{
	/** Sends the local file fileName to queue; jobID[0] gets the new job's ID. */
	public int downloadFile(HarmonyServerHandle server, byte[] queue, byte[] fileName, byte[][] jobID, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		String q = SimServer.str(queue);
		String path = SimServer.str(fileName);
		if (q == null || q.length() == 0 || path == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
		}
		String id = s.queue().download(q, path, server.mUser);
		if (id == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
		}
		jobID[0] = SimServer.bytes(id);
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
