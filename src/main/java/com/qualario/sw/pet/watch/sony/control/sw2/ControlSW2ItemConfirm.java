/*
 * Asks the user to confirm using one item, identified by EXTRA_ITEM_ID. init loads the item from
 * the game inventory and shows its name in the title, its joined property descriptions and its
 * full-size icon. It goes back instead when the id or the item is missing. The positive button
 * asks the game whether the item is usable and, only then, passes its idx to the control manager's
 * home screen in a result bundle; the negative button goes back.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.property.Property;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

import java.util.ArrayList;
import java.util.List;

public class ControlSW2ItemConfirm extends ControlSW2Extends {

	private int mItemId;
	/**
	 * Set by init; goToHome reads it and sends nothing while it is null.
	 */
	private Item mItemData = null;

	public ControlSW2ItemConfirm(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		init();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);
		
		if(event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			final int id = event.getLayoutReference();
			switch(id) {
			case R.id.sw_2_btn_positive :
				// Usability is checked again at tap time; if the game says no, the tap does
				// nothing.
				if(sendToGameGetItemUsable(mItemId)) {
					goToHome();
				}
				break;
			case R.id.sw_2_btn_negative :
				mControlManager.onBackPressed();
				break;
			}		
		}
	}

	private void init() {
		if(getIntent() != null) {
			if(getIntent().hasExtra("EXTRA_ITEM_ID")) {
				// The default of -1 marks a missing id and leads to going back.
				mItemId = getIntent().getIntExtra("EXTRA_ITEM_ID", -1);
				if(mItemId != -1) {
					mItemData = sendToGameGetItem(mItemId);
					if(mItemData != null) {
						// ready for data
						List<String> descriptions = new ArrayList<String>();
						List<Property> properties = mItemData.getProperti();
						for(Property p : properties) {
							String str = p.getStrWithValues().getString();
							if(!TextUtils.isEmpty(str))
								descriptions.add(str);
						}
						
						// show UI
						Bundle[] data = new Bundle[3];
						
						data[0] = new Bundle();
						data[0].putInt("layout_reference", R.id.sw_2_view_indicator_common_title);
						data[0].putString("text_from extension", mContext.getString(R.string.sw_confirm_title, mItemData.getName().getString()));
						
						data[1] = new Bundle();
						data[1].putInt("layout_reference", R.id.sw_2_confirm_message);
						// Non-empty property strings are joined with " / ", as on the list and buy
						// screens.
						data[1].putString("text_from extension", TextUtils.join(" / ", descriptions));
						
						data[2] = new Bundle();
						data[2].putInt("layout_reference", R.id.sw_2_confirm_image);
						// Uses the full image name, without the "_small" suffix that the list and
						// buy screens add.
						data[2].putString("data_uri", Res.getDrawableIconUriString(mItemData.getImgName()));
						
						showLayout(R.layout.sw_2_layout_item_confirm, data);
						return;
					}
					else {
						LogLib.d("ControlSW2Confirm", "init >>> Item is null");
					}
				}
				else {
					LogLib.d("ControlSW2Confirm", "init >>> Invalid item id");
				}
			}
			else {
				LogLib.d("ControlSW2Confirm", "init >>> Item id is null");
			}
		}
		else {
			LogLib.d("ControlSW2Confirm", "init >>> Intent is null");
		}

		// Reached only when a check above fails, so the screen closes.
		mControlManager.onBackPressed();
	}
	
	/**
	 * Returns the confirmed item's idx under EXTRA_CONFIRM_ITEM_ID through onGoToHome.
	 */
	private void goToHome() {
        if (mItemData != null) {
            Bundle result = new Bundle();
            result.putInt("EXTRA_CONFIRM_ITEM_ID", mItemData.getIdx());

            mControlManager.onGoToHome(result);
        }
	}
	
	private boolean sendToGameGetItemUsable(int id) {
		LogLib.d("ControlSW2Confirm", "sendToGameGetItemUsable >>> id : " + id);
		return GameCtrl.INVENTORY.getItemUsable(id);
	}
	
	private Item sendToGameGetItem(int id) {
		LogLib.d("ControlSW2Confirm", "sendToGameGetItem >>> id : " + id);
		return GameCtrl.INVENTORY.getItem(id);
	}

}
