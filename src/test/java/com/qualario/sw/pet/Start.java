package com.qualario.sw.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android would, with Robolectric as the host: the Application from the
 * manifest, each service the app asks for, then an activity (the launcher, or the class named by
 * -Dstart=.MainAct), and prints what its screen shows.
 * Run: mvn -q test -Dtest=Start [-Dstart=.MainAct]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		runStartedServices(app);
		String name = System.getProperty("start", "");
		Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		runStartedServices(app);
		System.out.println("activity: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		print(activity.getWindow().getDecorView(), "  ");
	}

	/** The host's part: creates and starts each service that the app asked for, then lets the main looper run. */
	static void runStartedServices(final Application app) throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ComponentName component = intent.getComponent();
			if (component == null) {
				component = app.getPackageManager().resolveService(intent, 0) == null ? null
						: new ComponentName(app, app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
			}
			if (component == null) {
				continue;
			}
			System.out.println("service: " + component.getClassName() + " " + intent.getAction());
			Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(final View view, final String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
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
