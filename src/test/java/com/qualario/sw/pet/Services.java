package com.qualario.sw.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.ctrl.UserCtrl;
import com.qualario.sw.pet.game.db.GameDB;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.qualario.sw.pet.watch.android.ControlWear;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The Android side of a run, as the host does it: a new process (the app's singletons start empty,
 * as they do when Android starts the app), each service the app starts is created once and kept
 * while it runs (every later start goes to the same instance) until it stops itself, and
 * ActivityManager.getRunningServices reports the running ones.
 */
public final class Services {

	private final Application mApp;
	private final Map<String, ServiceController<? extends Service>> mRunning = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private int mStartId;

	public Services(final Application app) throws Exception {
		mApp = app;
		// Robolectric gives each test a new Application but keeps the classes and their statics.
		PetCtrl.getIns().stopTic();
		Object db = setStatic(GameDB.class, "INS", null);
		if (db != null) {
			((GameDB) db).close();
		}
		setStatic(UserCtrl.class, "INS", null);
		setStatic(SharedPreferenceManager.class, "mSharedPreferences", null);
		if (setStatic(ControlWear.class, "sContext", null) != null) {
			Field started = ControlWear.class.getDeclaredField("mNotificationManager");
			started.setAccessible(true);
			started.set(ControlWear.get(app), null);
			setStatic(ControlWear.class, "sContext", null);
		}
	}

	/** Sets a static field and returns the value it had. */
	private static Object setStatic(final Class<?> type, final String name, final Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, value);
		return old;
	}

	public Application app() {
		return mApp;
	}

	/** Runs every start asked for so far (and those they ask for), then lets the main looper run. */
	public void run() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
			ComponentName component = intent.getComponent();
			if (component == null) {
				ResolveInfo info = mApp.getPackageManager().resolveService(intent, 0);
				if (info == null) {
					continue;
				}
				component = new ComponentName(mApp, info.serviceInfo.name);
			}
			final String name = component.getClassName();
			ServiceController<? extends Service> service = mRunning.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				mRunning.put(name, service);
			}
			service.withIntent(intent).startCommand(0, ++mStartId);
			if (shadowOf(service.get()).isStoppedBySelf()) {
				mRunning.remove(name);
				service.destroy();
			}
			final List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
			for (String each : mRunning.keySet()) {
				ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
				info.service = new ComponentName(mApp, each);
				running.add(info);
			}
			shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T get(final Class<T> type) {
		final ServiceController<? extends Service> service = mRunning.get(type.getName());
		return service == null ? null : (T) service.get();
	}
}
