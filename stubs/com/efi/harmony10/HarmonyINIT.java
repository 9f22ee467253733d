// Stand-in for the print server maker's client API: connections to the in-process simulated
// server (SimServer). Every call returns 0 or a negative code and never throws.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.SimServer;

public class HarmonyINIT
{
	/** 0 when the password is empty or the server's admin password; -2 for another one. */
	public int connectToServer(byte[] address, byte[] user, byte[] password, HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		if (handle == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		SimServer s = SimServer.get(SimServer.str(address));
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kNoServer);
		}
		String pw = SimServer.str(password);
		if (pw != null && pw.length() > 0 && !pw.equals(s.info(2))) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadPassword);
		}
		handle.hostname = s.mAddress;
		handle.mUser = SimServer.str(user);
		handle.m_socket = s;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	public int disconnectFromServer(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		if (SimServer.of(handle) == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		handle.m_socket = null;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Watches the server: the callback HarmonyNB.registerCallback puts on ticket runs when it stops. */
	public int monitorServer(HarmonyServerHandle handle, int pollSeconds, int timeoutSeconds, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(handle);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		if (ticket == null || !ticket.watch()) {
			return SimServer.kRefused;
		}
		s.queue().monitor(handle, ticket);
		return 0;
	}

	public int serverIsReady(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		return HarmonyNBTicket.finish(ticket, SimServer.of(handle) == null ? SimServer.kBadHandle : 0);
	}
}
