/*
 * Stand-in for the Smart Connect host app and the SmartWatch 2 it drives, which can't be had (a host
 * program and a device). A plain stand-in that lets the extension run: it serves the host's tables
 * (registration and notification rows) as a ContentProvider for Notification.AUTHORITY, reports one
 * SmartWatch 2 (220x176 display, keys, accelerometer), sends the user's actions to the extension as
 * broadcasts the way the host does, and keeps what the watch shows so a run can read it.
 * Under Robolectric: Robolectric.setupContentProvider(SmartConnectHost.class, Notification.AUTHORITY),
 * then SmartConnectHost.connect(context), then run the services the extension's receiver starts.
 */
package com.sonyericsson.extras.liveware.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.InputInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.KeyPadInfo;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensor;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartConnectHost extends ContentProvider {

	public static final String PACKAGE_NAME = "com.sonymobile.smartconnect.smartwatch2";
	public static final String SW1_PACKAGE_NAME = "com.sonyericsson.extras.smartwatch";
	public static final int CONTROL_API_VERSION = 2;
	public static final int WIDTH = 220;
	public static final int HEIGHT = 176;
	public static final int ACCELEROMETER_ID = 1;

	// host tables
	private static final Map<String, List<ContentValues>> sTables = new HashMap<String, List<ContentValues>>();
	private static long sNextId;

	// the connected extension
	private static Context sContext;
	private static boolean sRunning;
	private static boolean sInterceptsBack;

	// what the watch shows
	private static int sLayout;
	private static final Map<Integer, String> sTexts = new HashMap<Integer, String>();
	private static final Map<Integer, Object> sImages = new HashMap<Integer, Object>();
	private static int sListReference;
	private static int sListCount;
	private static int sListPosition;
	private static final Map<Integer, ControlListItem> sListItems = new HashMap<Integer, ControlListItem>();
	private static Bundle[] sMenu;
	private static String sToast;
	private static final List<int[]> sVibrations = new ArrayList<int[]>();
	private static final List<int[]> sDisplays = new ArrayList<int[]>();

	public static Uri uri(String table) {
		return Uri.parse("content://" + Notification.AUTHORITY + "/" + table);
	}

	// ---- the host's tables (ContentProvider) ----

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * sortOrder is ignored and rows come back in insertion order, although ContentResolver passes
	 * it as an SQL ORDER BY; a null projection yields the union of the matching rows' columns.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		synchronized (SmartConnectHost.class) {
			List<ContentValues> rows = select(uri, selection, selectionArgs);
			if (projection == null) {
				Set<String> columns = new LinkedHashSet<String>();
				for (ContentValues row : rows) {
					columns.addAll(row.keySet());
				}
				projection = columns.toArray(new String[columns.size()]);
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		synchronized (SmartConnectHost.class) {
			row.put("_id", ++sNextId);
			table(uri).add(row);
		}
		if ("registration".equals(uri.getLastPathSegment())) {
			onRegistered(row);
		}
		return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		synchronized (SmartConnectHost.class) {
			List<ContentValues> rows = select(uri, selection, selectionArgs);
			for (ContentValues row : rows) {
				row.putAll(values);
			}
			return rows.size();
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		synchronized (SmartConnectHost.class) {
			List<ContentValues> rows = select(uri, selection, selectionArgs);
			table(uri).removeAll(rows);
			return rows.size();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static List<ContentValues> table(Uri uri) {
		String name = uri.getPathSegments().get(0);
		if (!sTables.containsKey(name)) {
			sTables.put(name, new ArrayList<ContentValues>());
		}
		return sTables.get(name);
	}

	/** Rows of the uri's table (or only the row of its id) that match "col = ? AND col = ?". */
	private static List<ContentValues> select(Uri uri, String selection, String[] args) {
		List<ContentValues> result = new ArrayList<ContentValues>();
		// A selection is read only as equality tests joined by AND, although ContentResolver
		// defines it as an SQL WHERE clause. The nth part, stripped of "=" and "?", is taken as a
		// column name and compared as a string with args[n]. For example, "packageName = ? AND _id
		// = ?" with {"a", "3"} keeps the rows whose packageName is a and whose _id is 3. OR, LIKE,
		// literals and parentheses are not understood, and a part with no matching argument
		// throws.
		String[] columns = selection == null ? new String[0] : selection.split("(?i)\\s+and\\s+");
		for (ContentValues row : table(uri)) {
			boolean match = uri.getPathSegments().size() < 2 || uri.getLastPathSegment().equals(row.getAsString("_id"));
			for (int i = 0; i < columns.length && match; i++) {
				String column = columns[i].replace("=", "").replace("?", "").trim();
				match = args[i].equals(String.valueOf(row.get(column)));
			}
			if (match) {
				result.add(row);
			}
		}
		return result;
	}

	public static synchronized List<ContentValues> rows(String table) {
		return new ArrayList<ContentValues>(table(uri(table)));
	}

	// ---- connection and the control's life ----

	/** The watch connects: the host forgets what it had and asks the extension of this context to register. */
	public static void connect(Context context) {
		synchronized (SmartConnectHost.class) {
			sTables.clear();
			sContext = context.getApplicationContext();
			sRunning = false;
			clearDisplay();
			sVibrations.clear();
			sDisplays.clear();
		}
		send(new Intent(Control.Intents.REGISTER_REQUEST_INTENT));
	}

	/** A registration that fits this watch starts the extension's control, as if the user opened it. */
	private static void onRegistered(ContentValues row) {
		if (sContext == null || !sContext.getPackageName().equals(row.getAsString("packageName"))
				|| !Boolean.TRUE.equals(row.getAsBoolean("displaySupported"))
				|| row.getAsInteger("requiredControlApiVersion") > CONTROL_API_VERSION) {
			return;
		}
		synchronized (SmartConnectHost.class) {
			sInterceptsBack = Boolean.TRUE.equals(row.getAsBoolean("controlInterceptsBackButton"));
			sRunning = true;
			clearDisplay();
		}
		send(new Intent(Control.Intents.CONTROL_START_INTENT));
		send(new Intent(Control.Intents.CONTROL_RESUME_INTENT));
	}

	/** The user leaves the extension (or the extension asked to stop): pause and stop its control. */
	public static void stop() {
		synchronized (SmartConnectHost.class) {
			if (!sRunning) {
				return;
			}
			sRunning = false;
		}
		send(new Intent(Control.Intents.CONTROL_PAUSE_INTENT));
		send(new Intent(Control.Intents.CONTROL_STOP_INTENT));
	}

	public static synchronized boolean isRunning() {
		return sRunning;
	}

	private static void send(Intent intent) {
		Context context;
		synchronized (SmartConnectHost.class) {
			context = sContext;
		}
		if (context != null) {
			context.sendBroadcast(intent.setPackage(context.getPackageName())
					.putExtra(Control.Intents.EXTRA_AHA_PACKAGE_NAME, PACKAGE_NAME)
					.putExtra(Control.Intents.EXTRA_TIMESTAMP, System.currentTimeMillis()));
		}
	}

	private static void clearDisplay() {
		sLayout = 0;
		sTexts.clear();
		sImages.clear();
		sListReference = 0;
		sListCount = 0;
		sListPosition = 0;
		sListItems.clear();
		sMenu = null;
		sToast = null;
	}

	// ---- the device ----

	public static List<DeviceInfo> getDevices(String hostAppPackageName) {
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		if (PACKAGE_NAME.equals(hostAppPackageName)) {
			List<DisplayInfo> displays = new ArrayList<DisplayInfo>();
			displays.add(new DisplayInfo(1, WIDTH, HEIGHT, 65536, 60, 30));
			List<InputInfo> inputs = new ArrayList<InputInfo>();
			inputs.add(new InputInfo(1, true, new KeyPadInfo(1, "back,options")));
			List<AccessorySensor> sensors = new ArrayList<AccessorySensor>();
			sensors.add(new AccessorySensor(PACKAGE_NAME, ACCELEROMETER_ID, new AccessorySensorType("Accelerometer"),
					"Accelerometer", 0.04f, 10000, 19.6f, true));
			devices.add(new DeviceInfo(displays, inputs, sensors));
		} else if (SW1_PACKAGE_NAME.equals(hostAppPackageName)) {
			// a host for a first-model SmartWatch (128x128 display), which gets the extension's fallback control
			List<DisplayInfo> displays = new ArrayList<DisplayInfo>();
			displays.add(new DisplayInfo(1, 128, 128, 65536, 60, 30));
			devices.add(new DeviceInfo(displays, new ArrayList<InputInfo>(), new ArrayList<AccessorySensor>()));
		}
		return devices;
	}

	public static int getControlApiVersion(String hostAppPackageName) {
		return PACKAGE_NAME.equals(hostAppPackageName) ? CONTROL_API_VERSION : 0;
	}

	public static boolean hasVibrator(String hostAppPackageName) {
		return PACKAGE_NAME.equals(hostAppPackageName);
	}

	/** One accelerometer reading, handed to the listener the extension registered. */
	public static boolean sendSensor(float[] values) {
		return AccessorySensor.deliver(PACKAGE_NAME, ACCELEROMETER_ID, values);
	}

	// ---- what the control sends (extension -> watch) ----

	private static boolean shown(String hostAppPackageName) {
		return sRunning && PACKAGE_NAME.equals(hostAppPackageName);
	}

	public static void showLayout(String host, int layout, Bundle[] data) {
		synchronized (SmartConnectHost.class) {
			if (!shown(host)) {
				return;
			}
			clearDisplay();
			sLayout = layout;
			apply(data);
		}
	}

	private static void apply(Bundle[] data) {
		if (data == null) {
			return;
		}
		for (Bundle bundle : data) {
			int reference = bundle.getInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, -1);
			if (bundle.containsKey(Control.Intents.EXTRA_TEXT)) {
				sTexts.put(reference, bundle.getString(Control.Intents.EXTRA_TEXT));
			}
			if (bundle.containsKey(Control.Intents.EXTRA_DATA_URI)) {
				sImages.put(reference, bundle.getString(Control.Intents.EXTRA_DATA_URI));
			}
			if (bundle.containsKey(Control.Intents.EXTRA_DATA)) {
				sImages.put(reference, bundle.getByteArray(Control.Intents.EXTRA_DATA));
			}
		}
	}

	public static synchronized void sendImage(String host, int reference, Object image) {
		if (shown(host)) {
			sImages.put(reference, image);
		}
	}

	public static synchronized void sendText(String host, int reference, String text) {
		if (shown(host)) {
			sTexts.put(reference, text);
		}
	}

	/** A new list count makes the watch ask for every row of the list. */
	public static void sendListCount(String host, int reference, int count) {
		synchronized (SmartConnectHost.class) {
			if (!shown(host)) {
				return;
			}
			sListReference = reference;
			sListCount = count;
			sListItems.clear();
		}
		for (int i = 0; i < count; i++) {
			send(new Intent(Control.Intents.CONTROL_LIST_REQUEST_ITEM_INTENT)
					.putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, reference)
					.putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, i));
		}
	}

	public static synchronized void sendListPosition(String host, int reference, int position) {
		if (shown(host)) {
			sListPosition = position;
		}
	}

	public static synchronized void sendListItem(String host, ControlListItem item) {
		if (shown(host) && item != null) {
			sListItems.put(item.listItemPosition, item);
		}
	}

	public static synchronized void showMenu(String host, Bundle[] items) {
		if (shown(host)) {
			sMenu = items;
		}
	}

	public static synchronized void showToast(String host, String text) {
		if (shown(host)) {
			sToast = text;
		}
	}

	public static synchronized void hideToast(String host) {
		if (shown(host)) {
			sToast = null;
		}
	}

	public static synchronized void vibrate(String host, int onDuration, int offDuration, int repeats) {
		if (shown(host)) {
			sVibrations.add(new int[] {onDuration, offDuration, repeats});
		}
	}

	public static synchronized void display(String host, int onDuration, int offDuration, int repeats) {
		if (shown(host)) {
			sDisplays.add(new int[] {onDuration, offDuration, repeats});
		}
	}

	public static void stopRequest(String host) {
		if (PACKAGE_NAME.equals(host)) {
			stop();
		}
	}

	// ---- what the watch shows (read by a run) ----

	public static synchronized int layout() {
		return sLayout;
	}

	public static synchronized String text(int reference) {
		return sTexts.get(reference);
	}

	/** A data URI string or the image's bytes. */
	public static synchronized Object image(int reference) {
		return sImages.get(reference);
	}

	public static synchronized int listCount() {
		return sListCount;
	}

	public static synchronized int listPosition() {
		return sListPosition;
	}

	public static synchronized ControlListItem listItem(int position) {
		return sListItems.get(position);
	}

	public static synchronized Bundle[] menu() {
		return sMenu;
	}

	public static synchronized String toast() {
		return sToast;
	}

	public static synchronized List<int[]> vibrations() {
		return new ArrayList<int[]>(sVibrations);
	}

	public static synchronized List<int[]> displays() {
		return new ArrayList<int[]>(sDisplays);
	}

	// ---- the user's actions on the watch (watch -> extension) ----

	public static void tap(int layoutReference) {
		send(new Intent(Control.Intents.CONTROL_OBJECT_CLICK_EVENT_INTENT)
				.putExtra(Control.Intents.EXTRA_CLICK_TYPE, Control.Intents.CLICK_TYPE_SHORT)
				.putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference));
	}

	public static void touch(int action, int x, int y) {
		send(new Intent(Control.Intents.CONTROL_TOUCH_EVENT_INTENT).putExtra(Control.Intents.EXTRA_ACTION, action)
				.putExtra(Control.Intents.EXTRA_X_POS, x).putExtra(Control.Intents.EXTRA_Y_POS, y));
	}

	public static void swipe(int direction) {
		send(new Intent(Control.Intents.CONTROL_SWIPE_EVENT_INTENT).putExtra(Control.Intents.EXTRA_SWIPE_DIRECTION, direction));
	}

	public static void key(int action, int keyCode) {
		send(new Intent(Control.Intents.CONTROL_KEY_EVENT_INTENT).putExtra(Control.Intents.EXTRA_ACTION, action)
				.putExtra(Control.Intents.EXTRA_KEY_CODE, keyCode));
	}

	/** The back key: to the control when it intercepts back, else the host leaves the extension. */
	public static void back() {
		if (sInterceptsBack) {
			key(Control.Intents.KEY_ACTION_PRESS, Control.KeyCodes.KEYCODE_BACK);
			key(Control.Intents.KEY_ACTION_RELEASE, Control.KeyCodes.KEYCODE_BACK);
		} else {
			stop();
		}
	}

	public static void options() {
		key(Control.Intents.KEY_ACTION_PRESS, Control.KeyCodes.KEYCODE_OPTIONS);
		key(Control.Intents.KEY_ACTION_RELEASE, Control.KeyCodes.KEYCODE_OPTIONS);
	}

	public static void selectMenuItem(int menuItemId) {
		synchronized (SmartConnectHost.class) {
			sMenu = null;
		}
		send(new Intent(Control.Intents.CONTROL_MENU_ITEM_SELECTED_INTENT).putExtra(Control.Intents.EXTRA_MENU_ITEM_ID, menuItemId));
	}

	/** Scrolls the shown list to a row; the watch reports the row as selected. */
	public static void scrollList(int position) {
		send(listIntent(Control.Intents.CONTROL_LIST_ITEM_SELECTED_INTENT, position));
	}

	public static void clickListItem(int position, int itemLayoutReference) {
		send(listIntent(Control.Intents.CONTROL_LIST_ITEM_CLICK_INTENT, position)
				.putExtra(Control.Intents.EXTRA_CLICK_TYPE, Control.Intents.CLICK_TYPE_SHORT)
				.putExtra(Control.Intents.EXTRA_LIST_ITEM_LAYOUT_REFERENCE, itemLayoutReference));
	}

	private static synchronized Intent listIntent(String action, int position) {
		sListPosition = position;
		ControlListItem item = sListItems.get(position);
		return new Intent(action).putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, sListReference)
				.putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, position)
				.putExtra(Control.Intents.EXTRA_LIST_ITEM_ID, item != null ? item.listItemId : -1);
	}
}
