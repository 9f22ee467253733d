// Stand-in for the print server maker's client API (not available here): localized strings of the
// simulated server (SimServer, "locl" lines: language|key|text). A session is opened for a language;
// a key missing in it is looked up in "en". An unknown key gives SimServer.kNotFound.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

import java.util.Vector;

public class HarmonyLOCL
{
	/** The encoding is not used: strings come back in UTF-8. */
	public int openSession(HarmonyServerHandle server, int deviceIndex, byte[] language, byte[] encoding, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		if (SimServer.of(server) == null || session == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		session.server_handle = server;
		session.mDeviceIndex = deviceIndex;
		session.mLanguage = (SimServer.str(language) == null) ? "en" : SimServer.str(language);
		return HarmonyNBTicket.finish(ticket, 0);
	}

	public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.close(session, ticket);
	}

	/** Fills values[0] with one string per key, null where the key is unknown. */
	public int getStrings(HarmonySessionHandle session, byte[][] keys, byte[][][] values, int[] num, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null || keys == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		byte[][] v = new byte[keys.length][];
		for (int i = 0; i < keys.length; i++) {
			v[i] = SimServer.bytes(lookup(s, session.mLanguage, SimServer.str(keys[i])));
		}
		values[0] = v;
		num[0] = keys.length;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	public int getString(HarmonySessionHandle session, byte[] key, byte[][] value, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		String text = lookup(s, session.mLanguage, SimServer.str(key));
		if (text == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
		}
		value[0] = SimServer.bytes(text);
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** The project passes no context (null): the answer is that of getString. */
	public int getStringWithContext(HarmonySessionHandle session, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket ticket)
	{
		return getString(session, key, value, ticket);
	}

	private static String lookup(SimServer s, String language, String key)
	{
		String text = find(s, language, key);
		return (text == null) ? find(s, "en", key) : text;
	}

	private static String find(SimServer s, String language, String key)
	{
		synchronized (s) {
			Vector rows = s.rows("locl");
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.elementAt(i);
				if (r.length > 2 && r[0].equals(language) && r[1].equals(key)) {
					return r[2];
				}
			}
		}
		return null;
	}
}
