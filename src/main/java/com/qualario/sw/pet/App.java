/*
 * Sets up the application process on start. It applies the isDebug flag to billing, to the shop's
 * in-app test mode, to logging and to toasts. It then stores the application context, records the
 * current network state and starts PetService unless it is already running.
 */
package com.qualario.sw.pet;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.qualario.sw.pet.game.service.PetService;
import com.qualario.sw.pet.game.util.IntentKey;
import com.qualario.sw.pet.manager.InAppManager;
import com.threeword.lib.message.ToastLib;
import com.threeword.lib.net.Connectivity;
import com.threeword.lib.util.LogLib;

public class App extends Application {

	private static final String TAG = App.class.getSimpleName();

	private static Context sContext;

	/**
	 * Because this flag also drives setInAppTest, real billing is used while it is false.
	 */
	private static final boolean isDebug = false;
	public static final boolean useSdcardAssets	= false;

	@Override
	public void onCreate() {
		super.onCreate();

		InAppManager.get().setDebug(isDebug);
		ActSettingsAndShop.setInAppTest(isDebug);

		LogLib.setDebug(isDebug);
		ToastLib.setDebug(isDebug);

		sContext = getApplicationContext();

		ConnectivityManager conn = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that null is passed on
		// as is.
		Connectivity.setOnline(conn.getActiveNetworkInfo());

		initialize(this);
	}

	public static Context getContext() {
		return App.sContext;
	}

	public static void initialize(final Context context) {
		if (!App.isPetServiceRunning(context)) {
			// The extra records that the start request came from the application.
			context.startService(new Intent(context, PetService.class).putExtra(IntentKey.START_SERVICE, "FROM_APP"));
		} else {
			LogLib.d(TAG, "initialize >>> Service is running");
		}
	}

	public static boolean isPetServiceRunning(final Context context) {
		// Matches running services by the fully qualified PetService class name.
		for (ActivityManager.RunningServiceInfo service : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
			if (PetService.class.getName().equals(service.service.getClassName())) {
				return true;
	        }
	    }
		return false;
	}

}
