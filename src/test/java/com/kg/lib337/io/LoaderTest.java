/*
 * Robolectric tests of Loader. Each test reads either from the app's assets or, when Global
 * switches it on, from an SD-card folder made from a JUnit temporary directory. The After method
 * resets Global so that later tests read from the assets again.
 */
package com.kg.lib337.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.kg.lib337.preference.Global;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void useAssets() {
		// The Global fields are static, so leaving the SD-card switch on would change every test
		// that runs after this one.
		Global.USE_SDCARD_ASSETS = false;
		Global.SD_PATH = null;
	}

	/** A path missing from the language and the English folder ends after the English try, from the assets and the SD card. */
	@Test
	public void missingInBothLanguagesGivesNothingInsteadOfRecursingForever() {
		Loader.initialize(app);
		assertNull(Loader.loadBitmap("data/none.png"));
		assertFalse(Loader.loadFile("data/none.xml").exists());

		// Loader is initialized again after the switch, so the SD-card path is set when it loads.
		Global.USE_SDCARD_ASSETS = true;
		Global.SD_PATH = tmp.getRoot().getPath();
		Loader.initialize(app);
		assertNull(Loader.loadBitmap("data/none.png"));
		assertFalse(Loader.loadFile("data/none.xml").exists());
	}

	@Test
	public void loadFileFromTheAssetsGivesAReadableCopy() throws Exception {
		Loader.initialize(app);
		ByteArrayOutputStream asset = new ByteArrayOutputStream();
		// The expected bytes come straight from the xhdpi English asset, so loadFile must find
		// that file when it is given only data/ic_sleepy.png.
		try (InputStream in = app.getAssets().open("xhdpi/en/data/ic_sleepy.png")) {
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) asset.write(buf, 0, n);
		}
		assertArrayEquals(asset.toByteArray(), Files.readAllBytes(Loader.loadFile("data/ic_sleepy.png").toPath()));
	}
}
