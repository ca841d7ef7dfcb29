package com.qualario.sw.pet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.host.SmartConnectHost;

import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android would, with Robolectric as the host: the Application from the
 * manifest, each service the app asks for, then an activity (the launcher, or the class named by
 * -Dstart=.MainAct), and prints what its screen shows; -Dstart=watch connects the SmartWatch 2 host
 * stand-in instead and prints what the watch shows.
 * Run: mvn -q test -Dtest=Start [-Dstart=.MainAct | -Dstart=watch]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		runStartedServices(app);
		String name = System.getProperty("start", "");
		if (name.equals("watch")) {
			startWatch(app);
			return;
		}
		Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		runStartedServices(app);
		System.out.println("activity: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		print(activity.getWindow().getDecorView(), "  ");
	}

	/** The SmartWatch 2 host stand-in connects, registers the extension and starts its control. */
	private static void startWatch(final Application app) throws Exception {
		Robolectric.setupContentProvider(SmartConnectHost.class, Notification.AUTHORITY);
		SmartConnectHost.connect(app);
		runStartedServices(app);
		// the title waits 2 s for the game, then moves on
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		runStartedServices(app);
		System.out.println("watch: " + app.getResources().getResourceEntryName(SmartConnectHost.layout()));
		View screen = LayoutInflater.from(app).inflate(SmartConnectHost.layout(), null);
		printWatch(screen, "  ");
	}

	private static void printWatch(final View view, final String indent) {
		String id = idName(view);
		String text = id.isEmpty() ? null : SmartConnectHost.text(view.getId());
		if (text == null && view instanceof TextView) {
			text = ((TextView) view).getText().toString();
		}
		if (!id.isEmpty() || text != null) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + (text != null ? " \"" + text + "\"" : "")
					+ (!id.isEmpty() && SmartConnectHost.image(view.getId()) != null ? " [image]" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printWatch(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	/** The view's id as the resources name it, or its number for an id that the code set. */
	private static String idName(final View view) {
		return view.getId() == View.NO_ID ? "" : (view.getId() >>> 24) == 0 ? "#" + view.getId()
				: view.getResources().getResourceEntryName(view.getId());
	}

	private static Services sServices;

	/** The host's part: each service the app asks for is created once and started (see Services). */
	static void runStartedServices(final Application app) throws Exception {
		if (sServices == null || sServices.app() != app) {
			sServices = new Services(app);
		}
		sServices.run();
	}

	private static void print(final View view, final String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(view);
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
