/*
 * Passes every broadcast it receives on to ServiceExtends after logging its action and each extra,
 * keeping no state of its own.
 */
package com.qualario.sw.pet.watch.sony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.threeword.lib.util.LogLib;

public class ReceiverExtends extends BroadcastReceiver {
	
	private static final String TAG = ReceiverExtends.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		LogLib.d(TAG, "onReceive >>> intent : " + intent.getAction());
		
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				LogLib.d(TAG, "onReceive >>> key : " + key + " / value : " + intent.getExtras().get(key));
			}
		}
		
		// Only the target class changes, so the service's onStartCommand sees the broadcast's
		// action and extras unchanged.
		intent.setClass(context, ServiceExtends.class);
		context.startService(intent);
	}

}
