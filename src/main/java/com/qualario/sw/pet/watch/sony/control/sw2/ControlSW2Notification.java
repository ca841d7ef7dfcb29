/*
 * Shows a notification screen on the SmartWatch 2, built from extras in the intent that started
 * this control, and leaves it on a touch press or a Back key release. Each resume runs init, which
 * needs four extras: title, message, image bytes and a serialized NotiHelper. If any of them is
 * missing, init logs it and calls onBackPressed instead of drawing. When all are present it may
 * vibrate and light the display according to the helper's flags and its type's on/off durations
 * and repeats, then fills three views of the notification layout. The isRunning flag from the
 * intent decides how leaving returns home.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.manager.NotiHelper;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

public class ControlSW2Notification extends ControlSW2Extends {

    private static final String TAG = ControlSW2Notification.class.getSimpleName();

    public static final String INTENT_ACTION_NOTIFICATION = "com.qualario.sw.pet.action.notification";
    /**
     * Keys shared with whatever builds the starting intent; init reads each extra by exactly these
     * names, so a sender using other keys makes the screen close at once.
     */
    public static final String EXTRA_NOTIFICATION_HELPER = "EXTRA_NOTIFICATION_HELPER";
    public static final String EXTRA_NOTIFICATION_TITLE = "EXTRA_NOTIFICATION_TITLE";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "EXTRA_NOTIFICATION_MESSAGE";
    public static final String EXTRA_NOTIFICATION_IMAGE = "EXTRA_NOTIFICATION_IMAGE";
    public static final String EXTRA_NOTIFICATION_EXTRAS = "EXTRA_NOTIFICATION_EXTRAS";
    public static final String EXTRA_NOTIFICATION_IS_RUNNING = "EXTRA_NOTIFICATION_IS_RUNNING";

    /**
     * Copied from EXTRA_NOTIFICATION_IS_RUNNING in init, which defaults to true when the extra is
     * absent; only onTouch and onKey read it.
     */
    private boolean isRunning;

    public ControlSW2Notification(final Context context, final String hostAppPackageName, final ControlManagerSW2 controlManager, final Intent intent) {
        super(context, hostAppPackageName, controlManager, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs on every resume, not once in the constructor, so coming back to this control
        // redraws the layout and starts vibration or display again if the flags ask for it.
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTouch(final ControlTouchEvent event) {
        super.onTouch(event);

        // 0: touch press
        if (event.getAction() == 0) {
            LogLib.d(TAG, "onTouch >>> isRunning : " + isRunning);
            // With isRunning true the control manager handles the return home; otherwise a fresh
            // ControlSW2Home control is started through goToHome.
            if (isRunning) {
                mControlManager.onGoToHome();
            } else {
                goToHome();
            }
        }
    }

    @Override
    public void onKey(int action, int keyCode, long timeStamp) {
        super.onKey(action, keyCode, timeStamp);

        // Back key released
        if (action == Control.Intents.KEY_ACTION_RELEASE && keyCode == Control.KeyCodes.KEYCODE_BACK) {
            LogLib.d(TAG, "onTouch >>> isRunning : " + isRunning);
            // Same exit choice as onTouch, so a tap and Back behave alike.
            if (isRunning) {
                mControlManager.onGoToHome();
            } else {
                goToHome();
            }
        }
    }

    /**
     * On success it returns early after showLayout; every failure branch falls through to the
     * onBackPressed at the end, so a bad intent never leaves a half-drawn screen.
     */
    private void init() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_NOTIFICATION_HELPER)) {
                if (getIntent().hasExtra(EXTRA_NOTIFICATION_TITLE)) {
                    if (getIntent().hasExtra(EXTRA_NOTIFICATION_MESSAGE)) {
                        if (getIntent().hasExtra(EXTRA_NOTIFICATION_IMAGE)) {

                            // Default true means a sender that omits the flag gets exits routed
                            // through onGoToHome.
                            isRunning = getIntent().getBooleanExtra(EXTRA_NOTIFICATION_IS_RUNNING, true);

                            final byte[] image = getIntent().getByteArrayExtra(EXTRA_NOTIFICATION_IMAGE);
                            final String title = getIntent().getStringExtra(EXTRA_NOTIFICATION_TITLE);
                            final String message = getIntent().getStringExtra(EXTRA_NOTIFICATION_MESSAGE);

                            // Each bundle targets one view by its id under "layout_reference"; the
                            // image goes in as raw bytes under "data" and the two texts under
                            // "text_from extension".
                            final Bundle[] layoutData = new Bundle[3];

                            layoutData[0] = new Bundle();
                            layoutData[0].putInt("layout_reference", R.id.sw_2_notification_bg);
                            layoutData[0].putByteArray("data", image);

                            layoutData[1] = new Bundle();
                            layoutData[1].putInt("layout_reference", R.id.sw_2_notification_title);
                            layoutData[1].putString("text_from extension", title);

                            layoutData[2] = new Bundle();
                            layoutData[2].putInt("layout_reference", R.id.sw_2_notification_message);
                            layoutData[2].putString("text_from extension", message);

                            // The extra is cast straight to NotiHelper; a helper whose type is
                            // null skips both vibration and display but still gets the layout
                            // drawn.
                            final NotiHelper helper = (NotiHelper) getIntent().getSerializableExtra(EXTRA_NOTIFICATION_HELPER);
                            final NotiHelper.NotificationType nt = helper.getType();
                            if (nt != null) {
                                // Vibrate and light up the display as the notification flags ask
                                if ((helper.getFlags() & NotiHelper.NOTIFY_VIBRATE) != 0) {
                                    // Only vibration is guarded by a hardware check; the display
                                    // request below has none.
                                    if (hasVibrator()) {
                                        startVibrator(nt.getOnDuration(), nt.getOffDuration(), nt.getRepeats());
                                    }
                                }

                                if ((helper.getFlags() & NotiHelper.NOTIFY_LCD) != 0) {
                                    // The same on, off and repeat values drive both vibration and
                                    // display, so they pulse in step.
                                    startDisplay(nt.getOnDuration(), nt.getOffDuration(), nt.getRepeats());
                                }
                            }

                            showLayout(R.layout.sw_2_layout_notification, layoutData);
                            return;
                        } else {
                            LogLib.d(TAG, "init >>> Notification image is null");
                        }
                    } else {
                        LogLib.d(TAG, "init >>> Notification message is null");
                    }
                } else {
                    LogLib.d(TAG, "init >>> Notification title is null");
                }
            } else {
                LogLib.d(TAG, "init >>> Notification type is null");
            }
        } else {
            LogLib.d(TAG, "init >>> Intent is null");
        }

        // Reached only when the intent or one of the required extras is missing, and closes this
        // control.
        mControlManager.onBackPressed();
    }

    private void goToHome() {
        mControlManager.startControl(new Intent(mContext, ControlSW2Home.class));
    }
}
