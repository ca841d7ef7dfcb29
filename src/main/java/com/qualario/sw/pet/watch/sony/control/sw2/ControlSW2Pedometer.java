/*
 * Main pedometer screen showing the goal, the current step count, a start/stop button and a stored
 * time, with buttons leading to the goal, time and done controls. Counting runs in the
 * SensorPedometer service, driven by start, stop and reset intents sent with startService to this
 * app's own package. While resumed, a registered receiver redraws the step text from count
 * broadcasts; onPause unregisters it. On resume, unless the intent already carries
 * EXTRA_INITIAL_RESULT true, a running pedometer whose count has reached both
 * RECOVERY_STANDARD_STEP and the goal, with recovery not yet used, sends the user to the done
 * control instead of drawing this screen.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.qualario.sw.pet.watch.sony.sensor.SensorPedometer;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ControlSW2Pedometer extends ControlSW2Extends {

    public static final String INTENT_ACTION_PEDOMETER = "com.qualario.sw.pet.action.pedometer";
    /**
     * Minimum count for a pet recovery; also read by the done control and the goal editor.
     */
    public static final int RECOVERY_STANDARD_STEP = 5;
    /**
     * HP amount sent to the game by the done control, and shown as the whole number 100 by the
     * goal editor.
     */
    public static final float RECOVERY_STANDARD_PERCENT = 100.0f;

    /**
     * Gives strings like "AM 07:30"; the midnight default set in init shows as "AM 12:00".
     */
    private static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("a hh:mm", Locale.US);
    /**
     * Four minimum digits with grouping of three, so 5 shows as "0,005" and 12345 as "12,345".
     */
    private static final DecimalFormat FORMAT_NUMBER = new DecimalFormat("0,000");

    /**
     * Set just before jumping to the done control and saved into the intent in onPause; nothing
     * here clears it, so once set every later resume of this object skips the done check.
     */
    private boolean isDoneBack = false;
    /**
     * Mirrors the start/stop button: refreshed from the running-service list in init and flipped
     * by doStartPedometer and doStopPedometer.
     */
    private boolean isRunning = false;

    /**
     * Updates only the step text with sendText rather than redrawing the whole layout; a broadcast
     * without EXTRA_STEP_COUNT shows 0.
     */
    private BroadcastReceiver mStepDetectorReBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.qualario.sw.pet.action.PEDOMETER_COUNT".equals(intent.getAction())) {
                final int count = intent.getIntExtra("EXTRA_STEP_COUNT", 0);
                LogLib.d("ControlSW2Pedometer", "onReceive >>> count : " + count);
                drawStep(count);
            }
        }
    };

    public ControlSW2Pedometer(final Context context, final String hostAppPackageName, final ControlManagerSW2 controlManager, final Intent intent) {
        super(context, hostAppPackageName, controlManager, intent);
        onCreateOptionsMenu(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume and paired with the unregister in onPause, so counts only
        // reach the watch while this control is in front.
        mContext.registerReceiver(mStepDetectorReBroadcastReceiver, new IntentFilter("com.qualario.sw.pet.action.PEDOMETER_COUNT"));

        if (!getIntent().getBooleanExtra("EXTRA_INITIAL_RESULT", false)) {
            // Example: service running, goal 3000, count 3200 and recovery unused leads to the
            // done control; a goal of 0 with a count of 4 stays here, because 4 is below the
            // five-step minimum.
            if (isPedometerRunning() && (getStep() >= RECOVERY_STANDARD_STEP && getStep() >= SharedPreferenceManager.get(mContext).getPedometerGoal()) && !SharedPreferenceManager.get(mContext).getPedometerRecovery()) {
                isDoneBack = true;
                goToPedometerDone();
                return;
            }
        }

        init();
    }

    @Override
    public void onPause() {
        mContext.unregisterReceiver(mStepDetectorReBroadcastReceiver);
        // Writing the flag back into this control's own intent lets the next onResume see that the
        // done screen was already shown and draw the normal layout instead.
        getIntent().putExtra("EXTRA_INITIAL_RESULT", isDoneBack);
        super.onPause();
    }

    @Override
    public void onObjectClick(final ControlObjectClickEvent event) {
        super.onObjectClick(event);

        // Long clicks and other click types are ignored.
        if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
            switch (event.getLayoutReference()) {
                case R.id.sw_2_view_pedometer_step_reset:
                    onResetStep();
                    break;
                case R.id.sw_2_view_pedometer_step_state:
                    onState();
                    break;
                case R.id.sw_2_view_pedometer_time_set:
                    onSetTargetTime();
                    break;
                case R.id.sw_2_view_pedometer_goal_set:
                    onSetGoal();
                    break;
            }
        }
    }

    private void init() {
        // -1 means no time is stored yet; it is replaced with today's midnight in the device's
        // time zone before drawing.
        if (SharedPreferenceManager.get(mContext).getPedometerTime() == -1) {
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            SharedPreferenceManager.get(mContext).setPedometerTime(c.getTimeInMillis());
        }

        final Bundle[] layoutData = new Bundle[5];

        layoutData[0] = new Bundle();
        layoutData[0].putInt("layout_reference", R.id.sw_2_view_indicator_common_title);
        layoutData[0].putString("text_from extension", Res.getString(R.string.sw_pedometer_title));

        layoutData[1] = new Bundle();
        layoutData[1].putInt("layout_reference", R.id.sw_2_view_pedometer_goal);
        layoutData[1].putString("text_from extension", Res.getString(R.string.sw_pedometer_goal, drawNumber(SharedPreferenceManager.get(mContext).getPedometerGoal())));

        layoutData[2] = new Bundle();
        layoutData[2].putInt("layout_reference", R.id.sw_2_view_pedometer_step);
        layoutData[2].putString("text_from extension", Res.getString(R.string.sw_pedometer_step, drawNumber(getStep())));

        layoutData[3] = new Bundle();
        layoutData[3].putInt("layout_reference", R.id.sw_2_view_pedometer_step_state);
        // The assignment inside the expression refreshes isRunning from the service list, so the
        // button image and the field agree after every init.
        layoutData[3].putString("data_uri", ExtensionUtils.getUriString(mContext, (isRunning = isPedometerRunning()) ? R.drawable.sw_btn_stop : R.drawable.sw_btn_start));

        layoutData[4] = new Bundle();
        layoutData[4].putInt("layout_reference", R.id.sw_2_view_pedometer_time);
        layoutData[4].putString("text_from extension", drawTime(SharedPreferenceManager.get(mContext).getPedometerTime()));

        showLayout(R.layout.sw_2_layout_pedometer, layoutData);
    }

    private void onSetGoal() {
        goToPedometerGoal();
    }

    /**
     * Flips the service state and then redraws only the button image.
     */
    private void onState() {
        if (!isRunning) {
            doStartPedometer();
        } else {
            doStopPedometer();
        }

        drawState();
    }

    private void onResetStep() {
        // Clearing the flag lets the done control offer a recovery again; it is cleared even when
        // the service is not running and no reset is sent.
        SharedPreferenceManager.get(mContext).setPedometerRecovery(false);
        resetStep();
    }

    private void onSetTargetTime() {
        goToPedometerTime();
    }

    private void doStartPedometer() {
        // Passes the host app's package name under "aha_package_name"; isRunning is set right
        // after sending, without waiting for the service to start.
        mContext.startService(new Intent("com.qualario.sw.pet.action.PEDOMETER_START").setPackage(mContext.getPackageName()).putExtra("aha_package_name", mHostAppPackageName));
        isRunning = true;
    }

    private void doResetPedometer() {
        mContext.startService(new Intent("com.qualario.sw.pet.action.PEDOMETER_RESET").setPackage(mContext.getPackageName()));
    }

    private void doGetCountPedometer() {
        mContext.startService(new Intent("com.qualario.sw.pet.action.PEDOMETER_COUNT").setPackage(mContext.getPackageName()));
    }

    private void doStopPedometer() {
        mContext.startService(new Intent("com.qualario.sw.pet.action.PEDOMETER_STOP").setPackage(mContext.getPackageName()));
        isRunning = false;
    }

    private void resetStep() {
        if (isPedometerRunning()) {
            doResetPedometer();
        }
    }

    /**
     * Read from SensorPedometer directly, not from the broadcast, so init and the done check see
     * the service's latest value.
     */
    private int getStep() {
        return SensorPedometer.getStepCount();
    }

    private void drawState() {
        sendImage(R.id.sw_2_view_pedometer_step_state, isRunning ? R.drawable.sw_btn_stop : R.drawable.sw_btn_start);
    }

    private void drawStep(final int step) {
        sendText(R.id.sw_2_view_pedometer_step, Res.getString(R.string.sw_pedometer_step, drawNumber(step)));
    }

    private String drawTime(final long time) {
        return FORMAT_TIME.format(new Date(time));
    }

    private String drawNumber(int number) {
        return FORMAT_NUMBER.format(number);
    }

    private void goToPedometerGoal() {
        mControlManager.startControl(new Intent(mContext, ControlSW2PedometerGoal.class).putExtra("EXTENSION_OVERRIDES_OPTIONS", true));
    }

    private void goToPedometerTime() {
        mControlManager.startControl(new Intent(mContext, ControlSW2PedometerTime.class).putExtra("EXTENSION_OVERRIDES_OPTIONS", true));
    }

    private void goToPedometerDone() {
        // The done control reads EXTRA_PEDOMETER_STEP and backs out if it is missing or -1.
        mControlManager.startControl(new Intent(mContext, ControlSW2PedometerDone.class).putExtra("EXTRA_PEDOMETER_STEP", getStep()).putExtra("EXTENSION_NO_HISTORY", true));
    }

    /**
     * Checks whether the SensorPedometer service is running by matching its class name against
     * every running service the system reports.
     */
    private boolean isPedometerRunning() {
        final ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SensorPedometer.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
