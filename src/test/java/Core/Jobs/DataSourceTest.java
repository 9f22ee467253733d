/*
 * Tests DataSource's static registry and its shared attribute table. The first test registers two
 * minimal subclasses, looks them up by ID and by index, and checks that a source counts as active
 * only once mLogicalPrinters is set; it removes both in finally because the registry is shared.
 * The second test rebuilds the attribute table from a temporary preference file and merges server
 * keys and localized titles into it. After doCleanup and a save, a fresh PreferenceManager must
 * restore the same table.
 */
package Core.Jobs;

import static org.junit.jupiter.api.Assertions.*;

import Core.Assistants.ByteUtil;
import Core.Assistants.PreferenceManager;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DataSource's registry of sources and its shared attribute table. */
class DataSourceTest {

	@TempDir
	Path mDir;
	/**
	 * Taken when the test instance is built, so restore can reinstate it afterwards.
	 */
	PreferenceManager mOldPreferences = PreferenceManager.mPreferenceManager;

	@AfterEach
	void restore() {
		PreferenceManager.mPreferenceManager = mOldPreferences;
	}

	/**
	 * Smallest concrete source: only an ID is given, and getValue reads the job's own field.
	 */
	static class Source extends DataSource {
		Source(String id) {
			super(null, id, null);
		}

		public String getValue(DefaultJob job, int field) {
			return job.getValue(field);
		}
	}

	/**
	 * Counts how often key occurs among all attribute keys, to catch duplicates after a merge.
	 */
	static int count(String key) {
		int n = 0;
		for (byte[] k : DataSource.getAllKeys())
			if (key.equals(ByteUtil.BytesToString(k)))
				n++;
		return n;
	}

	@Test
	void registryFindsSourcesActiveOnceTheirPrintersAreKnown() {
		Source a = new Source("test-a");
		Source b = new Source("test-b");
		DataSource.addDataSource(a);
		DataSource.addDataSource(b);
		try {
			assertSame(b, DataSource.getDataSource("test-b"));
			// Sources are indexed in the order they were added, so b sits right after a.
			assertEquals(DataSource.getDataSourceIndex("test-a") + 1, DataSource.getDataSourceIndex("test-b"));
			assertEquals(-1, DataSource.getDataSourceIndex("test-none"));
			assertNull(DataSource.getDataSource("test-none"));

			assertFalse(DataSource.isDataSourceActive("test-a"), "no logical printers yet");
			// An empty array is enough: activity depends on mLogicalPrinters being set, not on its
			// length.
			a.mLogicalPrinters = new String[0];
			assertTrue(DataSource.isDataSourceActive("test-a"));
			// A null ID counts as active.
			assertTrue(DataSource.isDataSourceActive(null));
			assertFalse(DataSource.isDataSourceActive("test-none"));
		}
		finally {
			DataSource.removeDataSource(a);
			DataSource.removeDataSource(b);
		}
		// After removal the ID is no longer found.
		assertNull(DataSource.getDataSource("test-a"));
	}

	@Test
	void attributeTableMergesWithoutDuplicatesAndIsReadBackAfterCleanup() {
		String prefs = mDir.resolve("prefs").toString();
		PreferenceManager.mPreferenceManager = new PreferenceManager(prefs);
		DataSource.initializeAllAttributes();
		// A fresh table holds exactly kDedicatedFields attributes, with "title" at kTitleField.
		assertEquals(DataSource.kDedicatedFields, DataSource.getAllAttributes().length);
		assertEquals("title", ByteUtil.BytesToString(DataSource.getAllKeys()[DataSource.kTitleField]));

		byte[][] server = {"status".getBytes(), "extra".getBytes()};
		// "status" is already a dedicated key, so only "extra" is added. The returned keys are
		// those still needing a title: the new one plus every dedicated key, kDedicatedFields + 1
		// in all.
		byte[][] toLocalize = DataSource.mergeKeys(server);
		assertEquals(DataSource.kDedicatedFields + 1, toLocalize.length, "the new key and every untitled one");
		assertEquals(DataSource.kDedicatedFields + 1, DataSource.getAllAttributes().length);
		assertEquals(1, count("status"));
		assertEquals(1, count("extra"));

		// Titles are matched by key in any order; the key "unknown", not in the table, is ignored
		// rather than added.
		DataSource.mergeValues(new byte[][] {"extra".getBytes(), "status".getBytes(), "unknown".getBytes()},
			new String[] {"Extra", "Status", "Unknown"});
		assertEquals("Status", DataSource.getAllValues()[DataSource.kStatusField]);
		assertEquals("Extra", DataSource.getAllValues()[DataSource.kDedicatedFields]);
		assertEquals(0, count("unknown"));
		// Now "status" and "extra" have titles, so of the kDedicatedFields + 1 keys only
		// kDedicatedFields - 1 come back, and the table does not grow.
		assertEquals(DataSource.kDedicatedFields - 1, DataSource.mergeKeys(server).length, "titled keys are not asked again");
		assertEquals(DataSource.kDedicatedFields + 1, DataSource.getAllAttributes().length);

		// The table is expected to survive doCleanup, a save and a brand-new manager reading the
		// same file.
		DataSource.doCleanup();
		PreferenceManager.mPreferenceManager.savePrefFile();
		PreferenceManager.mPreferenceManager = new PreferenceManager(prefs);
		DataSource.initializeAllAttributes();
		assertEquals(DataSource.kDedicatedFields + 1, DataSource.getAllAttributes().length);
		assertEquals("Extra", DataSource.getAllValues()[DataSource.kDedicatedFields]);
		assertEquals("Status", DataSource.getAllValues()[DataSource.kStatusField]);
	}
}
