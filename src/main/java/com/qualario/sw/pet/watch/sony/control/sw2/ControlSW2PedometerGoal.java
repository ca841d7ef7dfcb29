/*
 * Editor for the step goal as four digit columns, each with up and down buttons for ±1000, ±100,
 * ±10 and ±1. mGoal starts from the stored goal and changes only in memory until the positive
 * button writes it to preferences; the negative button discards it, and both leave through
 * onBackPressed. Every accepted change redraws the whole layout, including the recovery line
 * derived from the goal.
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

import java.util.Locale;

public class ControlSW2PedometerGoal extends ControlSW2Extends {

    /**
     * Zero-pads to four characters, e.g. 250 becomes "0250", giving one character per column.
     */
    private static final String FORMAT = "%04d";

    /**
     * Working value shown on screen; onClickUpDown keeps it within 0 to 9999.
     */
    private int mGoal = 0;

    public ControlSW2PedometerGoal(final Context context, final String hostAppPackageName, final ControlManagerSW2 controlManager, final Intent intent) {
        super(context, hostAppPackageName, controlManager, intent);
        init();
    }

    @Override
    public void onObjectClick(final ControlObjectClickEvent event) {
        super.onObjectClick(event);

        if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
            switch (event.getLayoutReference()) {
                case R.id.sw_2_view_pedometer_goal_1000_up:
                    onClickUpDown(1000);
                    break;
                case R.id.sw_2_view_pedometer_goal_1000_down:
                    onClickUpDown(-1000);
                    break;
                case R.id.sw_2_view_pedometer_goal_100_up:
                    onClickUpDown(100);
                    break;
                case R.id.sw_2_view_pedometer_goal_100_down:
                    onClickUpDown(-100);
                    break;
                case R.id.sw_2_view_pedometer_goal_10_up:
                    onClickUpDown(10);
                    break;
                case R.id.sw_2_view_pedometer_goal_10_down:
                    onClickUpDown(-10);
                    break;
                case R.id.sw_2_view_pedometer_goal_1_up:
                    onClickUpDown(1);
                    break;
                case R.id.sw_2_view_pedometer_goal_1_down:
                    onClickUpDown(-1);
                    break;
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
        SharedPreferenceManager.get(mContext).setPedometerGoal(mGoal);
        mControlManager.onBackPressed();
    }

    private void onClickNegative() {
        mControlManager.onBackPressed();
    }

    private void onClickUpDown(final int count) {
        // A step is dropped if it would go below zero or past the four digits' 9999, so a goal of
        // 50 stays 50 on -100 and 9500 stays 9500 on +1000.
        if (mGoal + count >= 0 && mGoal + count <= 9999) {
            mGoal += count;
            drawLayout(mGoal);
        }
    }

    private void init() {
        mGoal = SharedPreferenceManager.get(mContext).getPedometerGoal();
        drawLayout(mGoal);
    }

    private void drawLayout(final int goal) {
        // counts[0] to counts[3] feed the thousands, hundreds, tens and ones views in that order.
        final char[] counts = String.format(Locale.US, FORMAT, goal).toCharArray();

        final Bundle[] layoutData = new Bundle[6];

        layoutData[0] = new Bundle();
        layoutData[0].putInt("layout_reference", R.id.sw_2_view_indicator_common_title);
        layoutData[0].putString("text_from extension", Res.getString(R.string.sw_pedometer_goal_title));

        layoutData[1] = new Bundle();
        layoutData[1].putInt("layout_reference", R.id.sw_2_view_pedometer_goal_1000_count);
        layoutData[1].putString("text_from extension", String.valueOf(counts[0]));

        layoutData[2] = new Bundle();
        layoutData[2].putInt("layout_reference", R.id.sw_2_view_pedometer_goal_100_count);
        layoutData[2].putString("text_from extension", String.valueOf(counts[1]));

        layoutData[3] = new Bundle();
        layoutData[3].putInt("layout_reference", R.id.sw_2_view_pedometer_goal_10_count);
        layoutData[3].putString("text_from extension", String.valueOf(counts[2]));

        layoutData[4] = new Bundle();
        layoutData[4].putInt("layout_reference", R.id.sw_2_view_pedometer_goal_1_count);
        layoutData[4].putString("text_from extension", String.valueOf(counts[3]));

        layoutData[5] = new Bundle();
        layoutData[5].putInt("layout_reference", R.id.sw_2_view_pedometer_goal_recovery);
        // Shows the recovery amount that goal would earn, per getRecovery.
        layoutData[5].putString("text_from extension", Res.getString(R.string.sw_pedometer_goal_recovery, getRecovery(goal)));

        showLayout(R.layout.sw_2_layout_pedometer_goal, layoutData);
    }

    /**
     * Any goal of five or more shows 100 and smaller goals show 0; e.g. 4 gives 0 and 3000 gives
     * 100.
     */
    private int getRecovery(final int count) {
        return count >= ControlSW2Pedometer.RECOVERY_STANDARD_STEP ? (int) ControlSW2Pedometer.RECOVERY_STANDARD_PERCENT : 0;
    }
}
