/*
 * Describes the extension to the host application at registration time. It declares the control,
 * sensor and notification API levels needed, which display sizes and sensors are accepted, and the
 * ContentValues that register the extension and its single notification source. Display support is
 * tied to the size ControlManagerSW2Extends reports. The key and source id come from
 * ServiceExtends constants, so the events that service inserts are looked up under the source
 * registered here.
 */
package com.qualario.sw.pet.watch.sony;

import android.content.ContentValues;
import android.content.Context;

import com.qualario.sw.pet.ActSettingsAndShop;
import com.qualario.sw.pet.R;
import com.qualario.sw.pet.watch.sony.control.sw2.ControlManagerSW2Extends;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensor;

import java.util.ArrayList;
import java.util.List;

public class RegistrationInformationExtends extends RegistrationInformation {
	final Context mContext;

	/**
	 * A null context is rejected at once, since every string, icon URI and display size below is
	 * read through it.
	 */
	protected RegistrationInformationExtends(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        mContext = context;
    }
	
	/**
	 * Targets control API level 2 while requiring only level 1, so hosts offering the older
	 * control API can still register it.
	 */
	@Override
	public int getTargetControlApiVersion() {  return 2; }

	@Override
	public int getRequiredControlApiVersion() { return 1; }

	@Override
	public int getRequiredSensorApiVersion() { return 1; }

	@Override
	public int getRequiredNotificationApiVersion() { return 1; }

	@Override
	public int getRequiredWidgetApiVersion() {
		return RegistrationInformation.API_NOT_REQUIRED;
	}

	/**
	 * Returning true asks the host to pass the back key to the control rather than handle it
	 * itself.
	 */
	@Override
	public boolean controlInterceptsBackButton() { return true; }
	
	@Override
	public boolean supportsLowPowerMode() { return true; }

	/**
	 * Both dimensions must equal the ControlManagerSW2Extends size exactly; a display differing in
	 * either one, larger or smaller, is reported unsupported.
	 */
	@Override
    public boolean isDisplaySizeSupported(final int width, final int height) {
		return width == ControlManagerSW2Extends.getSupportedControlWidth(mContext)
				&& height == ControlManagerSW2Extends.getSupportedControlHeight(mContext);
    }
	
	@Override
	public boolean isSensorSupported(AccessorySensor sensor) {
		// Comparing from the literal side means a sensor type with a null name simply yields
		// false; only an accelerometer is accepted.
		return "Accelerometer".equals(sensor.getType().getName());
	}

	@Override
	public ContentValues getExtensionRegistrationConfiguration() {
		// One set of values registers the extension itself, naming ActSettingsAndShop as its
		// configuration screen and the app's own package.
		ContentValues values = new ContentValues();
		values.put("configurationActivity",
					ActSettingsAndShop.class.getName());
		values.put("configurationText",
				this.mContext.getString(R.string.configuration_text));
		values.put("name",
				this.mContext.getString(R.string.extension_name));
		values.put("iconLargeUri",
					ExtensionUtils.getUriString(this.mContext, R.drawable.ic_launcher));
		
		// Icons shown in the notification panel of the accessory
		values.put("extensionIconUri",
				ExtensionUtils.getUriString(this.mContext, R.drawable.ic_launcher_sw));
		
		values.put("extension48PxIconUri", 
				ExtensionUtils.getUriString(this.mContext, R.drawable.ic_launcher_sw_2));
		
		values.put("extensionIconUriBlackWhite",
				ExtensionUtils.getUriString(this.mContext, R.drawable.ic_launcher_mw_1));
		
		// Must equal the key ServiceExtends passes to its superclass; both read the same constant.
		values.put("extension_key",
				ServiceExtends.EXTENSION_KEY);
		// Reuses the declared requirement so the registered notification version and
		// getRequiredNotificationApiVersion cannot disagree.
		values.put("notificationApiVersion",
				getRequiredNotificationApiVersion());
		values.put("packageName",
				this.mContext.getPackageName());
		values.put("launchMode", 0);
		return values;
	}

	@Override
	public ContentValues[] getSourceRegistrationConfigurations() {
		
		// Exactly one source is added below, so the returned array always has length 1.
		List<ContentValues> bulkValues = new ArrayList<ContentValues>();
		ContentValues values = new ContentValues();

		values.put("enabled", true);

		values.put("iconUri1", 
				ExtensionUtils.getUriString(this.mContext,
						R.drawable.icn_30x30_message_notification));
		values.put("iconUri2", 
				ExtensionUtils.getUriString(this.mContext,
						R.drawable.icn_18x18_message_notification));
		values.put("iconUriBlackWhite",
				ExtensionUtils.getUriString(this.mContext,
						R.drawable.icn_18x18_black_white_message_notification));
		// Taken when the values are built, so each call gives a new update time.
		values.put("updateTime", System.currentTimeMillis());
		values.put("name",
				this.mContext.getString(R.string.source_name));
		// ServiceExtends looks its source up by this same id before inserting an event, so the two
		// must stay equal.
		values.put("extension_specific_id",
				ServiceExtends.EXTENSION_SPECIFIC_ID);
		values.put("packageName",
				this.mContext.getPackageName());

		values.put("textToSpeech",
				this.mContext.getString(R.string.text_to_speech));
		
		// Actions offered for events of this source
		values.put("action_1",
				this.mContext.getString(R.string.action_event_1));
		values.put("action_2",
				this.mContext.getString(R.string.action_event_2));
		values.put("action_3",
				this.mContext.getString(R.string.action_event_3));
		bulkValues.add(values);
		

		// The list is turned into the array type the override must return.
		return bulkValues.toArray(new ContentValues[bulkValues.size()]);
	}

}
