/*
 * Asks on the watch whether to turn the tutorial off. The positive button saves the tutorial
 * setting as off through SharedPreferenceManager and returns to the home screen, and the negative
 * button goes back. The layout and its title are shown once, from the constructor.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;

public class ControlSW2TutorialOff extends ControlSW2Extends {

	public ControlSW2TutorialOff(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);

		init();
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);

		if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			switch (event.getLayoutReference()) {
			case R.id.sw_2_btn_positive:
				onClickPositive();
				break;
			case R.id.sw_2_btn_negative:
				onClickNegative();
				break;
			}
		}
	}

	private void onClickPositive() {
		// The preference is written before navigation so it is already stored when this screen is
		// left.
		SharedPreferenceManager.get(mContext).setTutorialOnOff(false);

		mControlManager.onGoToHome();
	}

	private void onClickNegative() {
		mControlManager.onBackPressed();
	}

	private void init() {
		Bundle[] layoutData = new Bundle[1];

		layoutData[0] = new Bundle();
		// Only the title view receives data here; the button views are sent nothing.
		layoutData[0].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_view_indicator_common_title);
		layoutData[0].putString(Control.Intents.EXTRA_TEXT, Res.getString(R.string.sw_tutorial_mode_off_title));

		showLayout(R.layout.sw_2_layout_tutorial_off, layoutData);
	}
}
