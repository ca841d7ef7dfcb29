/*
 * Shows a title screen for at least two seconds, then opens the home screen if the game reports
 * any owned pet, or pet selection if not. onResume draws the layout, cancels any pending routing,
 * records the start time and starts the game. onInitialize then schedules the routing for whatever
 * remains of the two seconds, and onPause cancels it so no screen starts while paused.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

import java.util.List;

public class ControlSW2Title extends ControlSW2Extends {
	private static final long DURATION_WAIT = 2000L;

	/**
	 * Static, so one Handler is shared by every instance; removeCallbacks removes only this
	 * instance's runnable because it matches by reference.
	 */
	private static final Handler mHandler = new Handler();

	private Runnable mWaitRunnable = new Runnable() {

		@Override
		public void run() {
			if (sendToGameIsPetOwned()) {
				goToHome();
			} else {
				goToPetSelect();
			}
		}
	};

	private long mStartTime;

	public ControlSW2Title(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		init();

		mHandler.removeCallbacks(mWaitRunnable);

		sendToGameStart();
	}

	@Override
	public void onPause() {
		super.onPause();

		mHandler.removeCallbacks(mWaitRunnable);
	}

	@Override
	public void onDestroy() {
		mWaitRunnable = null;

		super.onDestroy();
	}

	@Override
	public void onInitialize() {
		super.onInitialize();

		long time = System.currentTimeMillis() - mStartTime;

		// The delay is what remains of DURATION_WAIT since mStartTime, e.g. 500 ms elapsed gives
		// 1500 ms, and 3000 ms elapsed gives 0.
		mHandler.postDelayed(mWaitRunnable, time > DURATION_WAIT ? 0 : DURATION_WAIT - time);
	}

	private void init() {
		showLayout(R.layout.sw_2_layout_title, null);
	}

	private void goToHome() {
		mControlManager.startControl(new Intent(mContext, ControlSW2Home.class));
	}

	private void goToPetSelect() {
		// Pet selection is started with EXTENSION_NO_HISTORY set to true, while home is started
		// without extras.
		mControlManager.startControl(new Intent(mContext, ControlSW2PetSelect.class)
				.putExtra("EXTENSION_NO_HISTORY", true));
	}

	private void sendToGameStart() {
		mStartTime = System.currentTimeMillis();

		GameCtrl.GAME.setStart();
	}

	private boolean sendToGameIsPetOwned() {
		List<GamePet> pets = GameCtrl.PET.getPets();

		LogLib.d("ControlSW2Title", "sendToGameIsPetOwned >>> pets.size() : " + (pets != null ? pets.size() : 0));
		// A null or empty pet list counts as no pet owned.
		return (pets != null && !pets.isEmpty());
	}
}
