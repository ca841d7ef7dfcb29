/*
 * Stand-in for the Sony Smart Extension SDK's ExtensionService, which can't be had: written from this
 * project's callers. It registers the extension with the host (rows in the SmartConnectHost stand-in's
 * tables) and turns the host's intents, delivered through the extension's receiver, into the calls of
 * the control the extension creates for that host.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensor;
import com.sonyericsson.extras.liveware.host.SmartConnectHost;

import java.util.HashMap;
import java.util.Map;

public abstract class ExtensionService extends Service {

	/**
	 * The running control of each host. Kept for the process, as the service holds it while it
	 * runs, so a re-created service instance still reaches it.
	 */
	private static final Map<String, ControlExtension> sControls = new HashMap<String, ControlExtension>();

	protected final String mExtensionKey;

	public ExtensionService(String extensionKey) {
		mExtensionKey = extensionKey;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			onHostIntent(intent);
		}
		return START_NOT_STICKY;
	}

	public ControlExtension createControlExtension(String hostAppPackageName) {
		return null;
	}

	protected abstract RegistrationInformation getRegistrationInformation();

	protected abstract boolean keepRunningWhenConnected();

	/** Stops the service unless a control runs or the extension asked to be kept running. */
	protected void stopSelfCheck() {
		if (sControls.isEmpty() && !keepRunningWhenConnected()) {
			stopSelf();
		}
	}

	private void onHostIntent(Intent intent) {
		final String action = intent.getAction();
		final String host = intent.getStringExtra(Control.Intents.EXTRA_AHA_PACKAGE_NAME);
		if (host == null) {
			return;
		}
		if (Control.Intents.REGISTER_REQUEST_INTENT.equals(action)) {
			register(host);
			stopSelfCheck();
			return;
		}
		ControlExtension control = sControls.get(host);
		if (Control.Intents.CONTROL_START_INTENT.equals(action)) {
			// a control the host never stopped is replaced
			if (control != null) {
				control.onDestroy();
			}
			control = createControlExtension(host);
			if (control != null) {
				sControls.put(host, control);
			} else {
				sControls.remove(host);
			}
			return;
		}
		if (control == null) {
			return;
		}
		final long time = intent.getLongExtra(Control.Intents.EXTRA_TIMESTAMP, System.currentTimeMillis());
		final int clickType = intent.getIntExtra(Control.Intents.EXTRA_CLICK_TYPE, Control.Intents.CLICK_TYPE_SHORT);
		if (Control.Intents.CONTROL_RESUME_INTENT.equals(action)) {
			control.onResume();
		} else if (Control.Intents.CONTROL_PAUSE_INTENT.equals(action)) {
			control.onPause();
		} else if (Control.Intents.CONTROL_STOP_INTENT.equals(action)) {
			sControls.remove(host);
			control.onDestroy();
			stopSelfCheck();
		} else if (Control.Intents.CONTROL_TOUCH_EVENT_INTENT.equals(action)) {
			// This stub passes only the touch action to the control; the x_pos, y_pos and
			// timestamp extras are not read, whereas the SDK's ControlTouchEvent also carries the
			// touch position and time.
			control.onTouch(new ControlTouchEvent(intent.getIntExtra(Control.Intents.EXTRA_ACTION, 0)));
		} else if (Control.Intents.CONTROL_SWIPE_EVENT_INTENT.equals(action)) {
			control.onSwipe(intent.getIntExtra(Control.Intents.EXTRA_SWIPE_DIRECTION, 0));
		} else if (Control.Intents.CONTROL_KEY_EVENT_INTENT.equals(action)) {
			control.onKey(intent.getIntExtra(Control.Intents.EXTRA_ACTION, 0), intent.getIntExtra(Control.Intents.EXTRA_KEY_CODE, 0), time);
		} else if (Control.Intents.CONTROL_OBJECT_CLICK_EVENT_INTENT.equals(action)) {
			control.onObjectClick(new ControlObjectClickEvent(clickType, intent.getIntExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, -1)));
		} else if (Control.Intents.CONTROL_LIST_REQUEST_ITEM_INTENT.equals(action)) {
			control.onRequestListItem(intent.getIntExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, -1),
					intent.getIntExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, -1));
		} else if (Control.Intents.CONTROL_LIST_ITEM_CLICK_INTENT.equals(action)) {
			control.onListItemClick(listItem(intent), clickType, intent.getIntExtra(Control.Intents.EXTRA_LIST_ITEM_LAYOUT_REFERENCE, -1));
		} else if (Control.Intents.CONTROL_LIST_ITEM_SELECTED_INTENT.equals(action)) {
			control.onListItemSelected(listItem(intent));
		} else if (Control.Intents.CONTROL_MENU_ITEM_SELECTED_INTENT.equals(action)) {
			control.onMenuItemSelected(intent.getIntExtra(Control.Intents.EXTRA_MENU_ITEM_ID, -1));
		}
	}

	private static ControlListItem listItem(Intent intent) {
		ControlListItem item = new ControlListItem();
		item.layoutReference = intent.getIntExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, -1);
		item.listItemPosition = intent.getIntExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, -1);
		item.listItemId = intent.getIntExtra(Control.Intents.EXTRA_LIST_ITEM_ID, -1);
		return item;
	}

	/**
	 * Replaces this package's rows in the host's tables: the extension, its sources, the sensors it
	 * supports, and last the registration row with the API levels and whether a display fits.
	 */
	private void register(String host) {
		final RegistrationInformation info = getRegistrationInformation();
		final ContentResolver resolver = getContentResolver();
		final String[] self = {getPackageName()};
		for (String table : new String[] {"registration", "sensor", "source", "extension"}) {
			resolver.delete(SmartConnectHost.uri(table), "packageName = ?", self);
		}
		resolver.insert(SmartConnectHost.uri("extension"), info.getExtensionRegistrationConfiguration());
		for (ContentValues source : info.getSourceRegistrationConfigurations()) {
			resolver.insert(SmartConnectHost.uri("source"), source);
		}
		boolean displaySupported = false;
		for (DeviceInfo device : RegistrationAdapter.getHostApplication(this, host).getDevices()) {
			for (DisplayInfo display : device.getDisplays()) {
				displaySupported |= info.isDisplaySizeSupported(display.getWidth(), display.getHeight());
			}
			for (AccessorySensor sensor : device.getSensors()) {
				if (info.isSensorSupported(sensor)) {
					ContentValues row = new ContentValues();
					row.put("packageName", getPackageName());
					row.put("hostAppPackageName", host);
					row.put("sensorId", sensor.getSensorId());
					resolver.insert(SmartConnectHost.uri("sensor"), row);
				}
			}
		}
		ContentValues row = new ContentValues();
		row.put("packageName", getPackageName());
		row.put("hostAppPackageName", host);
		row.put("extension_key", mExtensionKey);
		row.put("controlApiVersion", info.getTargetControlApiVersion());
		row.put("requiredControlApiVersion", info.getRequiredControlApiVersion());
		row.put("sensorApiVersion", info.getRequiredSensorApiVersion());
		row.put("notificationApiVersion", info.getRequiredNotificationApiVersion());
		row.put("widgetApiVersion", info.getRequiredWidgetApiVersion());
		row.put("displaySupported", displaySupported);
		row.put("controlInterceptsBackButton", info.controlInterceptsBackButton());
		row.put("lowPowerSupport", info.supportsLowPowerMode());
		resolver.insert(SmartConnectHost.uri("registration"), row);
	}
}
