// Stand-in for the print server maker's client API (not available here): the ICC profiles of the
// simulated server (SimServer, "icc" lines: id|class|visible|locked|desc, visible and locked being
// YES or NO; a desc is a LOCL key, or text when it starts with "utf8:", handed back as UTF-8 behind
// the bytes EF BB BF). A profile written through ICCM_createProfile/writeProfile/closeProfile is
// listed from then on; a deleted one is gone; a locked one cannot be deleted.
package com.efi.harmony_efi_color;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

import java.util.Vector;

public class HarmonyCOLORAPI
{
	/** The profile classes, indexed by the type given to ICCM_createProfile. */
	private static final String[] kClasses = { null, "ICC.RGBSOURCE", "ICC.SIMULATION", "ICC.OUTPUT", "ICC.NAMEDCOLOR" };
	private static final String kTextMark = "utf8:";

	/** The device, application, user level, language and credentials are not used. */
	public int COLR_openSession(HarmonyServerHandle server, byte[] deviceName, byte[] application, byte[] userlevel, byte[] language, byte[] username, byte[] password, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.open(server, session, ticket);
	}

	public int COLR_closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.close(session, ticket);
	}

	/** The IDs of the profiles of one class (e.g. "ICC.OUTPUT"); -9 when the class has none. */
	public int COLR_getList(HarmonySessionHandle session, byte[] profileClass, byte[][][] entries, int[] num, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		String want = SimServer.str(profileClass);
		Vector ids = new Vector();
		synchronized (s) {
			Vector rows = s.rows("icc");
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.elementAt(i);
				if (r[1].equals(want)) {
					ids.addElement(SimServer.bytes(r[0]));
				}
			}
		}
		if (ids.size() == 0) {
			return HarmonyNBTicket.finish(ticket, -9);
		}
		entries[0] = new byte[ids.size()][];
		ids.copyInto(entries[0]);
		num[0] = ids.size();
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** A property named "class.id.VISIBLE", "class.id.LOCKED" ("YES" or "NO ") or "class.id.DESC"; kNotFound for anything else. */
	public int COLR_getProperty(HarmonySessionHandle session, byte[] name, byte[][] value, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		if (name == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
		}
		String n = SimServer.str(name);
		synchronized (s) {
			Vector rows = s.rows("icc");
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.elementAt(i);
				String prefix = r[1] + "." + r[0] + ".";
				if (!n.startsWith(prefix)) {
					continue;
				}
				String property = n.substring(prefix.length());
				if (property.equals("VISIBLE") || property.equals("LOCKED")) {
					String yes = property.equals("VISIBLE") ? r[2] : r[3];
					value[0] = SimServer.bytes(yes.equals("NO") ? "NO " : "YES");
					return HarmonyNBTicket.finish(ticket, 0);
				}
				if (property.equals("DESC")) {
					value[0] = r[4].startsWith(kTextMark) ? SimServer.bytes("\uFEFF" + r[4].substring(kTextMark.length())) : SimServer.bytes(r[4]);
					return HarmonyNBTicket.finish(ticket, 0);
				}
			}
		}
		return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
	}

	/** Starts a new visible, unlocked profile of class kClasses[type] on profile; kRefused for an unknown type. */
	public int ICCM_createProfile(HarmonySessionHandle session, int type, byte[] description, byte[] fileName, HarmonySessionHandle profile, HarmonyNBTicket ticket)
	{
		if (SimServer.of(session) == null || profile == null || description == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		if (type < 1 || type >= kClasses.length) {
			return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
		}
		String desc = SimServer.str(description);
		if (desc.startsWith("\uFEFF")) {
			desc = kTextMark + desc.substring(1);
		}
		profile.server_handle = session.server_handle;
		profile.mState = new String[] { null, kClasses[type], "YES", "NO", desc };
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Takes the profile's bytes (the stand-in keeps only the row, not the data). */
	public int ICCM_writeProfile(HarmonySessionHandle profile, byte[] buffer, int length, long[] written, HarmonyNBTicket ticket)
	{
		if (SimServer.of(profile) == null || !(profile.mState instanceof String[]) || buffer == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		written[0] = Math.min(length, buffer.length);
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Adds the profile to the server under a new ID, handed back in id[0], and closes profile. */
	public int ICCM_closeProfile(HarmonySessionHandle profile, byte[][] id, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(profile);
		if (s == null || !(profile.mState instanceof String[])) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		String[] r = (String[])profile.mState;
		synchronized (s) {
			int n = s.rows("icc").size() + 1;
			while (s.row("icc", "user" + n) != null) {
				n++;
			}
			r[0] = "user" + n;
			s.rows("icc").addElement(r);
		}
		id[0] = SimServer.bytes(r[0]);
		profile.server_handle = null;
		profile.mState = null;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** kNotFound for an unknown ID, kRefused for a locked profile. */
	public int ICCM_deleteProfile(HarmonySessionHandle session, byte[] id, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		synchronized (s) {
			String[] r = s.row("icc", SimServer.str(id));
			if (r == null) {
				return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
			}
			if (!r[3].equals("NO")) {
				return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
			}
			s.rows("icc").removeElement(r);
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
