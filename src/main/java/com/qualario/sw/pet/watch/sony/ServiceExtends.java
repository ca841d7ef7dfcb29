/*
 * Runs the extension: it registers through RegistrationInformationExtends, builds a control for
 * each connecting host, and turns the notification action forwarded by ReceiverExtends into a
 * notification event plus an intent for ControlSW2Notification. The notification path and the
 * control-creation path share two fields: mControlExtension, the current advanced control, and
 * mIntent, a notification waiting for one. onStartCommand delivers to an existing control at once
 * or parks the intent; createControlExtension hands any parked intent to the control it builds and
 * clears it.
 */
package com.qualario.sw.pet.watch.sony;

import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.kg.lib337.io.Loader;
import com.qualario.sw.pet.R;
import com.qualario.sw.pet.watch.sony.control.headset.ControlMW1Template;
import com.qualario.sw.pet.watch.sony.control.sw1.ControlSWTemplate;
import com.qualario.sw.pet.watch.sony.control.sw2.ControlManagerSW2Extends;
import com.qualario.sw.pet.watch.sony.control.sw2.ControlSW2Notification;
import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.InputInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.KeyPadInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensor;
import com.threeword.lib.graphics.BitmapLib;
import com.threeword.lib.util.LogLib;

import java.util.List;

public class ServiceExtends extends ExtensionService {
	
	/**
	 * Both keys also appear in the registration values of RegistrationInformationExtends, and
	 * EXTENSION_KEY goes to the superclass constructor, so each is changed in one place for all
	 * uses.
	 */
	public static final String EXTENSION_SPECIFIC_ID = "com.qualario.sw.pet.id";
	public static final String EXTENSION_KEY = "com.qualario.sw.pet.key";
	
	public static final String AHA_PACKAGE_NAME_SW_2 = "com.sonymobile.smartconnect.smartwatch2";
	
	private static final String TAG = ServiceExtends.class.getSimpleName();
	
	/**
	 * Non-null once createControlExtension has built an advanced control; onStartCommand checks it
	 * to choose between delivering now and parking the intent.
	 */
	private ControlManagerSW2Extends mControlExtension = null;
	/**
	 * Holds at most one pending notification: a newer one replaces an undelivered earlier one.
	 */
	private Intent mIntent = null;
	
	public ServiceExtends() {
        // The no-argument constructor passes EXTENSION_KEY to ExtensionService.
        super(EXTENSION_KEY);
    }

	@Override
	public void onCreate() {
		super.onCreate();
		LogLib.d(TAG, "Pet Service: onCreate");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The superclass handles the command first whatever the action, and its result is what
		// this method returns.
		int retVal = super.onStartCommand(intent, flags, startId);
		// A null intent, as a restarted service can receive, is ignored.
		if (intent != null) {
			final String action = intent.getAction();
			// Only this action is handled here; any other action forwarded by ReceiverExtends is
			// left to the superclass.
			if ("com.qualario.sw.pet.action.notification".equals(action)) {
				// The event insert cannot abort this method, since its failures are caught inside,
				// so the intent below is built either way.
				sendNotification(intent);
				// The watch also shows it full screen: at once on a running control, else on the next one created.
				mIntent = new Intent(intent).setClass(this, ControlSW2Notification.class)
						.putExtra("EXTRA_NOTIFICATION_IMAGE", BitmapLib.bitmapToByteArray(Loader.loadBitmap(intent.getStringExtra("EXTRA_NOTIFICATION_IMAGE"))))
						.putExtra("EXTRA_NOTIFICATION_IS_RUNNING", mControlExtension != null);
				// The same null check that set EXTRA_NOTIFICATION_IS_RUNNING decides delivery; a
				// delivered intent is cleared so no later control receives it a second time.
				if (mControlExtension != null) {
					mControlExtension.notification(mIntent);
					mIntent = null;
				}
				stopSelfCheck();
			}
		}
		return retVal;
	}

	@Override
	public ControlExtension createControlExtension(
			final String hostAppPackageName) {
		// Decides the branch below: true builds a ControlManagerSW2Extends, false matches display
		// sizes against the older templates.
		boolean advancedFeaturesSupported = DeviceInfoHelper.isSmartWatch2ApiAndScreenDetected(this, hostAppPackageName);
		RegistrationAdapter adapter= RegistrationAdapter.getHostApplication(this, hostAppPackageName);
		List<DeviceInfo> list = adapter.getDevices();
		// Log the capabilities of every connected device
		for(DeviceInfo device : list){
	        List<DisplayInfo> displayInfos =device.getDisplays(); 
	        List<InputInfo> inputInfos =device.getInputs(); 
	        List<AccessorySensor> sensors= device.getSensors();
	        for(InputInfo input : inputInfos){ 
	           LogLib.d(TAG, "createControlExtension >>> input.getId() : " + input.getId());
	           LogLib.d(TAG, "createControlExtension >>> input.isEnabled() : " + input.isEnabled());
	           KeyPadInfo keypad = input.getKeyPad();
	           if(keypad!=null){
	        	   LogLib.d(TAG, "createControlExtension >>> keypad.getId() : " + keypad.getId());
	        	   LogLib.d(TAG, "createControlExtension >>> keypad.getType() : " + keypad.getType());
	           }
	        }
	        
	        for(DisplayInfo display : displayInfos){
	        	LogLib.d(TAG, "createControlExtension >>> display.getId() : " + display.getId());
	        	LogLib.d(TAG, "createControlExtension >>> display.getLatency() : " + display.getLatency());
	        	LogLib.d(TAG, "createControlExtension >>> display.getRefreshRate() : " + display.getRefreshRate());
	        	LogLib.d(TAG, "createControlExtension >>> display.getColors() : " + display.getColors());
	        	LogLib.d(TAG, "createControlExtension >>> display.getWidth() : " + display.getWidth());
	        	LogLib.d(TAG, "createControlExtension >>> display.getHeight() : " + display.getHeight());
	        }
	        
	        for (AccessorySensor sensor: sensors) {
	            LogLib.d(TAG, "createControlExtension >>> sensor.getSensorId() : " + sensor.getSensorId());
	            LogLib.d(TAG, "createControlExtension >>> sensor.getName() : " + sensor.getName());
	            LogLib.d(TAG, "createControlExtension >>> sensor.getType() : " + sensor.getType());
	            LogLib.d(TAG, "createControlExtension >>> sensor.getResolution() : " + sensor.getResolution());
	            LogLib.d(TAG, "createControlExtension >>> sensor.getMinimumDelay() : " + sensor.getMinimumDelay());
	            LogLib.d(TAG, "createControlExtension >>> sensor.getMaximumRange() : " + sensor.getMaximumRange());
	            LogLib.d(TAG, "createControlExtension >>> sensor.isInterruptModeSupported() : " + sensor.isInterruptModeSupported());
	        }
	    }
		
		// Walks each device's displays in order and returns a control for the first display whose
		// size equals the ControlSWTemplate size or, failing that, the ControlMW1Template size.
		// For example, a display of the ControlMW1Template size fails the first test, passes the
		// second and yields a ControlMW1Template.
		if (!advancedFeaturesSupported) {
			final int CONTROL_SW_WIDTH = ControlSWTemplate
					.getSupportedControlWidth(this);

			final int CONTROL_SW_HEIGHT = ControlSWTemplate
					.getSupportedControlHeight(this);

			final int CONTROL_SW_HP_WIDTH = ControlMW1Template
					.getSupportedControlWidth(this);

			final int CONTROL_SW_HP_HEIGHT = ControlMW1Template
					.getSupportedControlHeight(this);

			final RegistrationAdapter hostAdapter = RegistrationAdapter
					.getHostApplication(this, hostAppPackageName);
			final List<DeviceInfo> deviceInfos = hostAdapter.getDevices();
			for (DeviceInfo deviceInfo : deviceInfos) {
				final List<DisplayInfo> displayInfoList = deviceInfo
						.getDisplays();
				for (DisplayInfo displayInfo : displayInfoList) {
					if (displayInfo.sizeEquals(CONTROL_SW_WIDTH,
							CONTROL_SW_HEIGHT)) {
						return new ControlSWTemplate(hostAppPackageName, this,
								new Handler());
					} else if (displayInfo.sizeEquals(CONTROL_SW_HP_WIDTH,
							CONTROL_SW_HP_HEIGHT)) {
						return new ControlMW1Template(hostAppPackageName, this,
								new Handler());
					}
				}
			}
			// Reached when no display of any device matches either size, including when the host
			// lists no devices.
			throw new IllegalArgumentException("No control for: "
					+ hostAppPackageName);
		} else {
			// Any parked notification goes to the new control and is then cleared, so a
			// notification that arrived with no control running is shown by the next control
			// created; a later call replaces mControlExtension.
			mControlExtension = new ControlManagerSW2Extends(this, hostAppPackageName, mIntent);
			mIntent = null;
			return mControlExtension;
		}
	}

	@Override
	protected RegistrationInformation getRegistrationInformation() {
		// A new registration object is built on each call, with this service as its context.
		return new RegistrationInformationExtends(this);
	}

	@Override
	protected boolean keepRunningWhenConnected() {
		// Returning false means the service is not asked to stay alive just because an accessory
		// is connected.
		return false;
	}
	
	/**
	 * Inserts one notification event, read from the intent's image path, title, message and extras
	 * strings, under the source found for EXTENSION_SPECIFIC_ID. When that lookup gives -1 it logs
	 * and returns without writing. Insert failures are logged and swallowed, so the caller always
	 * goes on.
	 */
	private void sendNotification(final Intent intent) {
		final String img = intent.getStringExtra("EXTRA_NOTIFICATION_IMAGE");
        final String title = intent.getStringExtra("EXTRA_NOTIFICATION_TITLE");
        final String messages = intent.getStringExtra("EXTRA_NOTIFICATION_MESSAGE");
        final String extras = intent.getStringExtra("EXTRA_NOTIFICATION_EXTRAS");
        final long postTime = System.currentTimeMillis();
        
        long sourceId = NotificationUtil.getSourceId(this, EXTENSION_SPECIFIC_ID);
        if (sourceId == -1) {
            Log.e(TAG, "Failed to insert data");
            return;
        }
        
        try {
            final ContentValues eventValues = new ContentValues();
            eventValues.put("sourceId", sourceId);
            eventValues.put("publishedTime", postTime);
            eventValues.put("readStatus", false);
            eventValues.put("personal", 1);
            
            // Extras and title are joined by a colon, e.g. extras "Dog" and title "Hungry" give
            // "Dog:Hungry"; a missing extra shows as the text null.
            eventValues.put("display_name", extras + ":" + title);
            // The event title is always the extension name; the intent's own title appears only
            // inside display_name.
            eventValues.put("title", getResources().getString(R.string.extension_name));
            eventValues.put("message", messages);
            eventValues.put("profile_image_uri", ExtensionUtils.getUriString(this, R.drawable.ic_launcher_sw_2));
            // Any exception while building these values skips the insert and lands in one of the
            // catches below.
            eventValues.put("imageUri", Uri.fromFile(Loader.loadFile(img)).toString());

            getContentResolver().insert(Notification.Event.URI, eventValues);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Failed to insert event", e);
        } catch (SecurityException e) {
            Log.e(TAG, "Failed to insert event, is Live Ware Manager installed?", e);
        } catch (SQLException e) {
            Log.e(TAG, "Failed to insert event", e);
        } catch(Exception e) {
        	e.printStackTrace();
        }
	}
}
