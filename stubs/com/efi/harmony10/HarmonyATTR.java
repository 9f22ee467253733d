// Stand-in for the print server maker's client API (not available here): attribute keys of the
// simulated server (SimServer, "attr" lines: key|scope|default|value|value...), one set for all
// its devices. setDefault changes the server's default, seen by every later query.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

import java.util.Vector;

public class HarmonyATTR
{
	public int openSession(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.open(server, session, ticket);
	}

	public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.close(session, ticket);
	}

	/** The keys of one scope, in the order of the data file; the types are all 0 (the project does not read them). */
	public int getAttributeKeys(HarmonySessionHandle session, int deviceIndex, byte[] scope, byte[][][] keys, byte[][][] scopes, int[][] types, int[] num, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		String want = SimServer.str(scope);
		Vector found = new Vector();
		synchronized (s) {
			Vector rows = s.rows("attr");
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.elementAt(i);
				if (r.length > 1 && r[1].equals(want)) {
					found.addElement(r[0]);
				}
			}
		}
		keys[0] = new byte[found.size()][];
		scopes[0] = new byte[found.size()][];
		types[0] = new int[found.size()];
		for (int i = 0; i < found.size(); i++) {
			keys[0][i] = SimServer.bytes((String)found.elementAt(i));
			scopes[0][i] = SimServer.bytes(want);
		}
		num[0] = found.size();
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** The values of a key; flags[0][i] is 1 for the default value, else 0; kNotFound for an unknown key. */
	public int getAttributeValues(HarmonySessionHandle session, int deviceIndex, byte[] key, byte[][][] values, int[][] flags, int[] num, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		synchronized (s) {
			String[] r = s.row("attr", SimServer.str(key));
			if (r == null) {
				return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
			}
			int n = Math.max(0, r.length - 3);
			values[0] = new byte[n][];
			flags[0] = new int[n];
			for (int i = 0; i < n; i++) {
				values[0][i] = SimServer.bytes(r[3 + i]);
				flags[0][i] = r[3 + i].equals(r[2]) ? 1 : 0;
			}
			num[0] = n;
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** kNotFound for an unknown key, kRefused for a value the key does not have. */
	public int setDefault(HarmonySessionHandle session, int deviceIndex, byte[] key, byte[] value, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		String v = SimServer.str(value);
		synchronized (s) {
			String[] r = s.row("attr", SimServer.str(key));
			if (r == null) {
				return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
			}
			for (int i = 3; i < r.length; i++) {
				if (r[i].equals(v)) {
					r[2] = v;
					return HarmonyNBTicket.finish(ticket, 0);
				}
			}
		}
		return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
	}
}
