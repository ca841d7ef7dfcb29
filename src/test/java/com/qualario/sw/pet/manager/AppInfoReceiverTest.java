/*
 * Checks that a package-replaced broadcast for the app's own package reaches the one receiver the
 * manifest declares for it, and that this receiver logs the action exactly once under its tag.
 * Debug logging is turned on first so that the receiver's log line gets written.
 */
package com.qualario.sw.pet.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.threeword.lib.util.LogLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoReceiverTest {

	@Test
	public void ownPackageReplacedBroadcastReachesTheManifestReceiver() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LogLib.setDebug(true);
		Intent intent = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", app.getPackageName(), null));

		// The host's part: Robolectric's sendBroadcast drops the manifest filter's data scheme, so
		// the receivers that the package manager matches from the manifest are handed the intent here.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		// Exactly one manifest receiver matches this action together with the package data.
		assertEquals(1, receivers.size());
		// Each match is created by reflection from its class name and handed the intent directly.
		for (ResolveInfo info : receivers) {
			((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
		}

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppInfoReceiver");
		// A single log line under the receiver's tag shows that onReceive ran once.
		assertEquals(1, logs.size());
		assertEquals("onReceive >>> ACTION_PACKAGE_REPLACED", logs.get(0).msg);
	}
}
