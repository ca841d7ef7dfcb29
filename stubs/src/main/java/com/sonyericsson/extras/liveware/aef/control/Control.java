/*
 * Stand-in for the Sony Smart Extension SDK's aef.control.Control, which can't be had: the constants
 * of the control protocol between the host (SmartConnectHost stand-in) and an extension's control.
 * The bundle keys and click type are the ones this project also writes as literals.
 */
package com.sonyericsson.extras.liveware.aef.control;

public class Control {

	public static class Intents {
		// layout data bundle keys
		public static final String EXTRA_LAYOUT_REFERENCE = "layout_reference";
		public static final String EXTRA_TEXT = "text_from extension";
		public static final String EXTRA_DATA_URI = "data_uri";
		public static final String EXTRA_DATA = "data";

		public static final int CLICK_TYPE_SHORT = 0;

		public static final int KEY_ACTION_PRESS = 0;
		public static final int KEY_ACTION_RELEASE = 1;

		// host -> extension actions
		private static final String PREFIX = "com.sonyericsson.extras.liveware.host.";
		public static final String REGISTER_REQUEST_INTENT = PREFIX + "REGISTER";
		public static final String CONTROL_START_INTENT = PREFIX + "CONTROL_START";
		public static final String CONTROL_RESUME_INTENT = PREFIX + "CONTROL_RESUME";
		public static final String CONTROL_PAUSE_INTENT = PREFIX + "CONTROL_PAUSE";
		public static final String CONTROL_STOP_INTENT = PREFIX + "CONTROL_STOP";
		public static final String CONTROL_TOUCH_EVENT_INTENT = PREFIX + "CONTROL_TOUCH";
		public static final String CONTROL_SWIPE_EVENT_INTENT = PREFIX + "CONTROL_SWIPE";
		public static final String CONTROL_KEY_EVENT_INTENT = PREFIX + "CONTROL_KEY";
		public static final String CONTROL_OBJECT_CLICK_EVENT_INTENT = PREFIX + "CONTROL_OBJECT_CLICK";
		public static final String CONTROL_LIST_REQUEST_ITEM_INTENT = PREFIX + "CONTROL_LIST_REQUEST_ITEM";
		public static final String CONTROL_LIST_ITEM_CLICK_INTENT = PREFIX + "CONTROL_LIST_ITEM_CLICK";
		public static final String CONTROL_LIST_ITEM_SELECTED_INTENT = PREFIX + "CONTROL_LIST_ITEM_SELECTED";
		public static final String CONTROL_MENU_ITEM_SELECTED_INTENT = PREFIX + "CONTROL_MENU_ITEM_SELECTED";

		// extras of those actions
		public static final String EXTRA_AHA_PACKAGE_NAME = "aha_package_name";
		public static final String EXTRA_TIMESTAMP = "timestamp";
		public static final String EXTRA_ACTION = "action";
		public static final String EXTRA_X_POS = "x_pos";
		public static final String EXTRA_Y_POS = "y_pos";
		public static final String EXTRA_SWIPE_DIRECTION = "direction";
		public static final String EXTRA_KEY_CODE = "key_code";
		public static final String EXTRA_CLICK_TYPE = "click_type";
		public static final String EXTRA_LIST_ITEM_POSITION = "list_item_position";
		public static final String EXTRA_LIST_ITEM_ID = "list_item_id";
		public static final String EXTRA_LIST_ITEM_LAYOUT_REFERENCE = "list_item_layout_reference";
		public static final String EXTRA_MENU_ITEM_ID = "menuItemId";
	}

	public static class KeyCodes {
		public static final int KEYCODE_BACK = 7;
		public static final int KEYCODE_OPTIONS = 8;
	}
}
