/*
 * Each constant pairs a string resource with a display time in milliseconds. show passes them to
 * ProxyControl, except for NONE.
 */
package com.qualario.sw.pet.comm;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.R;
import com.qualario.sw.pet.watch.ProxyControl;

public enum GameToast {

	NONE(0, 0L), ITEM_USELESS_PET_EGG(R.string.sw_toast_use_item_egg, 2000L), ITEM_USELESS_PET_REVIVE(R.string.sw_toast_use_item_died, 2000L),
	ITEM_USELESS_STATUS_0(R.string.sw_toast_use_tiem_lost, 2000L), ITEM_USELESS_COINDROP_FULL(R.string.sw_toast_can_not_lay, 2000L) ;
	
	private int resId; private long duration;
	
	private GameToast(int resId, long duration) {
		this.resId = resId; this.duration = duration;
	}
	
	public void show() {
		// NONE holds resource id 0, so skipping it means no toast is requested for it.
		if (!equals(NONE)) {
			Tr.d(Tr.TAG, "GameToast::show():resId : "+resId);
			ProxyControl.get().onShowToast(resId, duration);
		}
	}
}
