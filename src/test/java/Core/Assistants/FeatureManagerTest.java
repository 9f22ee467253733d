/*
 * Checks that FeatureManager fetches feature names and values from the server prepared by
 * StandIn.freshServer and saves them in the shared preferences under a key built from the address.
 * A second instance must then read them back from that cache. An address with no server must fail
 * with ConnectException. The shared PreferenceManager.mPreferenceManager and the harmony.stub.data
 * property are put back after each test.
 */
package Core.Assistants;

import static org.junit.jupiter.api.Assertions.*;

import Models.Harmony.StandIn;

import java.net.ConnectException;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FeatureManager's features from the stand-in server. */
class FeatureManagerTest {

	@TempDir
	Path mDir;
	/**
	 * Captured when the test instance is built, before a test swaps in its own manager, so restore
	 * can reinstate it.
	 */
	PreferenceManager mOldPreferences = PreferenceManager.mPreferenceManager;

	@AfterEach
	void restore() {
		PreferenceManager.mPreferenceManager = mOldPreferences;
		System.clearProperty("harmony.stub.data");
	}

	/**
	 * Turns each NUL-terminated row into a String, so arrays compare readably.
	 */
	static String[] strings(byte[][] b) {
		String[] s = new String[b.length];
		for (int i = 0; i < b.length; i++)
			s[i] = ByteUtil.BytesToString(b[i]);
		return s;
	}

	@Test
	void featuresComeFromTheServerOnceThenFromThePreferences() throws Exception {
		StandIn.freshServer(mDir);
		String prefs = mDir.resolve("prefs").toString();
		PreferenceManager.mPreferenceManager = new PreferenceManager(prefs);
		// Turns the cache on, so a later FeatureManager reads the preferences instead of asking
		// the server.
		FeatureManager.mUseCache = true;

		FeatureManager fm = new FeatureManager(null, "127.0.0.1");
		fm.getFeaturesFromServer();
		assertArrayEquals(new String[] {"preview", "color", "duplex"}, strings(fm.mFeatures[0]));
		assertArrayEquals(new String[] {"1", "1", "0"}, strings(fm.mValues[0]));
		// Values pair with features by position: duplex has "0" and reads false, color has "1" and
		// reads true.
		assertFalse(fm.getFeature("duplex"));
		assertTrue(fm.getFeature("color"));
		// The key is "featuresReference" followed by the server address.
		byte[][] saved = (byte[][])new PreferenceManager(prefs).getPref("featuresReference127.0.0.1");
		assertArrayEquals(strings(fm.mFeatures[0]), strings(saved), "saved to the preference file");

		FeatureManager again = new FeatureManager(null, "127.0.0.1");
		again.getFeaturesFromServer();
		// Identity, not equality: the second instance must hold the very arrays the first one
		// stored.
		assertSame(fm.mFeatures[0], again.mFeatures[0], "read from the cache, not the server");
		assertSame(fm.mValues[0], again.mValues[0]);

		assertThrows(ConnectException.class, () -> new FeatureManager(null, "127.0.0.9").getFeaturesFromServer());
	}
}
