/*
 * Congratulation screen shown once the step goal is met, letting the user give one pet a health
 * recovery. The constructor runs init, which needs EXTRA_PEDOMETER_STEP set to a value other than
 * -1 and backs out otherwise. A count of at least RECOVERY_STANDARD_STEP enables recovery; the
 * pets are fetched once from GameCtrl.PET and drawn in three fixed slots. Tapping a slot sends an
 * HP increase of RECOVERY_STANDARD_PERCENT, and on success stores in preferences that the recovery
 * is used, which stops the pedometer screen from redirecting here until the step reset clears it,
 * and then shows the recovery layout.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

import java.util.List;

public class ControlSW2PedometerDone extends ControlSW2Extends {

    private static final String TAG = ControlSW2PedometerDone.class.getSimpleName();

    /**
     * Matches the three slot views sw_view_pedometer_done_pet_0 to _2 handled in onObjectClick.
     */
    private static final int PET_MAX_COUNT = 3;

    private List<GamePet> mPets;

    /**
     * Set once in init from the step count and never changed afterwards.
     */
    private boolean isAvailableRecovery = false;

    public ControlSW2PedometerDone(final Context context, final String hostAppPackageName, final ControlManagerSW2 controlManager, final Intent intent) {
        super(context, hostAppPackageName, controlManager, intent);
        init();
    }

    @Override
    public void onObjectClick(final ControlObjectClickEvent event) {
        super.onObjectClick(event);

        if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
            switch (event.getLayoutReference()) {
                case R.id.sw_2_btn_close:
                    onClose();
                    break;
                case R.id.sw_view_pedometer_done_pet_0:
                    onPet(0);
                    break;
                case R.id.sw_view_pedometer_done_pet_1:
                    onPet(1);
                    break;
                case R.id.sw_view_pedometer_done_pet_2:
                    onPet(2);
                    break;
            }
        }
    }

    private void onPet(int index) {
        if (isAvailableRecovery) {
            // A tap on a slot with no pet behind it, drawn with the default image, is ignored
            // without a log.
            if (mPets != null && !mPets.isEmpty() && mPets.size() > index) {
                final GamePet pet = mPets.get(index);
                if (pet != null) {
                    final boolean isSend = sendToGameRecoveryHP(pet.getId(), ControlSW2Pedometer.RECOVERY_STANDARD_PERCENT);
                    if (isSend) {
                        // Stored only after the game reports success, so a failed send leaves
                        // recovery available for another tap.
                        SharedPreferenceManager.get(mContext).setPedometerRecovery(true);
                        showLayoutRecovery(pet);
                    } else {
                        LogLib.d(TAG, "onPet >>> Pet's health recovery failed");
                    }
                } else {
                    LogLib.d(TAG, "onPet >>> Pet is null");
                }
            }
        } else {
            LogLib.d(TAG, "onClose >>> Unavailable recovery");
        }
    }

    private void onClose() {
        mControlManager.onBackPressed();
    }

    private void init() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("EXTRA_PEDOMETER_STEP")) {
                // -1 is both the default and the "undefined" marker, so a stored -1 is treated as
                // missing.
                final int step = getIntent().getIntExtra("EXTRA_PEDOMETER_STEP", -1);

                if (step != -1) {
                    // For example a count of 4 gives false: every pet is drawn black and taps only
                    // log.
                    isAvailableRecovery = step >= ControlSW2Pedometer.RECOVERY_STANDARD_STEP;
                    mPets = sendToGameGetPets();
                    showLayoutCongratulation();
                    return;
                } else {
                    LogLib.d(TAG, "init >>> Step count is undefined");
                }
            } else {
                LogLib.d(TAG, "init >>> Step count is null");
            }
        } else {
            LogLib.d(TAG, "init >>> Intent is null");
        }

        mControlManager.onBackPressed();
    }

    private void showLayoutCongratulation() {
        final Bundle[] layoutData = new Bundle[PET_MAX_COUNT];

        // Declared outside the loop, so a null pet in a slot reuses the previous slot's URI, or
        // null for the first slot.
        String petResUriString = null;

        for (int i = 0; i < PET_MAX_COUNT; i++) {
            if (mPets == null || mPets.isEmpty() || mPets.size() <= i) {
                petResUriString = ExtensionUtils.getUriString(mContext, R.drawable.sw_pet_default);
            } else {
                GamePet pet = mPets.get(i);
                if (pet != null) {
                    final PetAge petAge = pet.getAge();
                    // A pet is darkened when recovery is unavailable or it is an egg or reviving;
                    // its image name gets a "_black" suffix.
                    if ((!isAvailableRecovery) || PetAge.EGG == petAge || PetAge.REVIVE == petAge) {
                        petResUriString = Res.getDrawableResourceUriString("sw_pet_" + pet.getCharacterNature().getImgName() + "_black");
                    } else {
                        petResUriString = Res.getDrawableResourceUriString("sw_pet_" + pet.getCharacterNature().getImgName());
                    }
                } else {
                    LogLib.d(TAG, "init >>> Pet is null");
                }
            }
            layoutData[i] = new Bundle();
            // The view id is looked up by name so the loop index matches the pet_0 to pet_2 cases
            // in onObjectClick.
            layoutData[i].putInt("layout_reference", Res.getId("sw_view_pedometer_done_pet_" + i));
            layoutData[i].putString("data_uri", petResUriString);
        }
        showLayout(R.layout.sw_2_layout_pedometer_done, layoutData);
    }

    private void showLayoutRecovery(final GamePet pet) {
        final Bundle[] layoutData = new Bundle[1];

        layoutData[0] = new Bundle();
        layoutData[0].putInt("layout_reference", R.id.sw_2_pedometer_recovery_image);
        // Uses the "sw_img_" image for the pet's nature, not the "sw_pet_" slot image.
        layoutData[0].putString("data_uri", Res.getDrawableResourceUriString("sw_img_" + pet.getCharacterNature().getImgName()));

        showLayout(R.layout.sw_2_layout_pedometer_recovery, layoutData);
    }

    private List<GamePet> sendToGameGetPets() {
        return GameCtrl.PET.getPets();
    }

    private boolean sendToGameRecoveryHP(int petId, float addHp) {
        return GameCtrl.PET.setAddHp(petId, addHp);
    }
}
