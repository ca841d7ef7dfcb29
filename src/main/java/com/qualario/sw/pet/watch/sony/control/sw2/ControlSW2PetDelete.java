/*
 * Runs a two-step pet deletion on the watch: a confirm screen, then a deleted screen. The
 * constructor reads the pet id from the launching intent and backs out unless a usable id is
 * present. Confirming asks GameCtrl to delete that pet, then shows either the deleted screen or a
 * failure toast. Closing returns to the previous screen while pets remain, or opens pet selection
 * when none are left.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

import java.util.List;

//Step1 : Pet Delete Confirm
//Step2 : Pet Deleted 
public class ControlSW2PetDelete extends ControlSW2Extends {

	private static final String TAG = ControlSW2PetDelete.class.getSimpleName();

	/**
	 * Id taken from EXTRA_PET_ID; -1 marks an absent value.
	 */
	private int mPetId;

	public ControlSW2PetDelete(Context context, String hostAppPackageName, ControlManagerSW2 controlManager,
			Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);
		init();
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);

		if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			switch (event.getLayoutReference()) {
			case R.id.sw_2_btn_close:
				onClose();
				break;
			case R.id.sw_2_btn_positive:
				onPositive();
				break;
			case R.id.sw_2_btn_negative:
				onNegative();
				break;
			default:
				break;
			}
		}
	}

	private void onPositive() {
		doDeletePet();
	}

	private void onNegative() {
		mControlManager.onBackPressed();
	}

	/**
	 * With no pets left there is nothing to return to, so a new pet selection starts instead.
	 */
	private void onClose() {
		if (sendToGameIsPetOwned()) {
			mControlManager.onBackPressed();
		} else {
			goToPetSelect();
		}
	}

	private void init() {
		// XXX Check Intent Null
		if (getIntent() != null) {
			// XXX Check Pet Id Null
			if (getIntent().hasExtra("EXTRA_PET_ID")) {

				// Get Pet Id
				mPetId = getIntent().getIntExtra("EXTRA_PET_ID", -1);

				// -1 is the getIntExtra default, so a stored id of -1 is treated the same as a
				// missing one.
				if (mPetId != -1) {
					// Set First Step View
					showLayout(R.layout.sw_2_layout_pet_delete_confirm, null);
					// Returning here skips the onBackPressed below, which every failure path
					// reaches.
					return;
				} else {
					LogLib.d("ControlSW2Delete", "init >>> Invalid Pet id");
				}
			} else {
				LogLib.d("ControlSW2Delete", "init >>> Pet id is null");
			}
		} else {
			LogLib.d("ControlSW2Delete", "init >>> Intent is null");
		}
		mControlManager.onBackPressed();
	}

	private void doDeletePet() {
		boolean isDeleteCompleted = sendToGameDeletePet();

		if (isDeleteCompleted) {
			// Set Second Step View
			showLayout(R.layout.sw_2_layout_pet_deleted, null);
		} else {
			// On failure the confirm screen stays, so the user can try again or cancel.
			showToast(R.string.sw_toast_delete_failed);
		}
	}

	private void goToPetSelect() {
		mControlManager.startControl(new Intent(mContext, ControlSW2PetSelect.class).putExtra(
				"EXTENSION_NO_HISTORY", true));
	}

	private boolean sendToGameDeletePet() {
		LogLib.d("ControlSW2Delete", "sendToGameDeletePet >>> Pet id : " + mPetId);

		return GameCtrl.GAME.setDeletePet(mPetId);
	}

	private boolean sendToGameIsPetOwned() {
		List<GamePet> pets = GameCtrl.PET.getPets();
		LogLib.d(TAG, "sendToGameIsPetOwned >>> pets.size() : " + (pets != null ? pets.size() : 0));
		// A null list from GameCtrl is treated like an empty one, and both count as owning no
		// pets.
		return pets != null && !pets.isEmpty() ? true : false;
	}
}
