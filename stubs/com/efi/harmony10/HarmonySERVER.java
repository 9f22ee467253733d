// Stand-in for the print server maker's client API: server-wide commands to the simulated server.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonyServerInfo;
import com.efi.harmony_core.SimServer;

public class HarmonySERVER
{
	/** The server stops for its monitors (their callbacks run). */
	public int reboot(HarmonyServerHandle server, HarmonyNBTicket ticket)
	{
		return restart(server, ticket);
	}

	public int restart(HarmonyServerHandle server, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		s.queue().stopped();
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Deletes every job. */
	public int clear(HarmonyServerHandle server, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		s.queue().clear();
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** info[0] gets the server's name and version. */
	public int getInfo(HarmonyServerHandle server, HarmonyServerInfo[] info, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		info[0] = new HarmonyServerInfo();
		info[0].name = SimServer.bytes(s.info(0));
		info[0].version = SimServer.bytes(s.info(1));
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
