/*
 * Pages through tutorial entries on the watch as a list, keeping a header title and a page counter
 * in step with the selected page. Titles and contents come from two string arrays that share the
 * same indexes. mLastKnownPosition is the cursor: it is restored from the intent extra
 * EXTRA_INITIAL_POSITION on resume and written back on pause, so the page survives leaving the
 * screen. A short tap on a page goes back, and a short tap on the header opens the screen that
 * turns the tutorial off.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;

public class ControlSW2Tutorial extends ControlSW2Extends {

	/**
	 * Static, so all instances share these arrays, and each init reloads them from resources.
	 */
	private static String[] mTitles;

	/**
	 * Must hold an entry for every index of mTitles, since getView reads it by list position.
	 */
	private static String[] mContents;

	/**
	 * Zero-based index of the page last selected; it must stay below mTitles.length because it
	 * indexes that array.
	 */
	private int mLastKnownPosition = 0;

	public ControlSW2Tutorial(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// init must run before setData, which reads the mTitles loaded there.
		init();
		setData();
	}

	@Override
	public void onPause() {
		// Storing the position in the launching intent lets the next onResume reopen the same
		// page.
		getIntent().putExtra("EXTRA_INITIAL_POSITION", mLastKnownPosition);

		super.onPause();
	}

	@Override
	public void onRequestListItem(int layoutReference, int listItemPosition) {
		super.onRequestListItem(layoutReference, listItemPosition);

		// A -1 in either argument skips the request without sending an item.
		if (layoutReference != -1 && listItemPosition != -1) {
			sendListItem(getView(listItemPosition));
		}
	}

	@Override
	public void onListItemSelected(ControlListItem listItem) {
		super.onListItemSelected(listItem);

		// Each selection moves the cursor and refreshes both header texts, e.g. position 2 with 5
		// titles shows the third title and passes 3 and 5 to the counter.
		if (listItem != null && listItem.listItemPosition != -1) {
			mLastKnownPosition = listItem.listItemPosition;

			drawTitle(mTitles[mLastKnownPosition]);
			drawCount(mLastKnownPosition);
		}
	}

	@Override
	public void onListItemClick(ControlListItem listItem, int clickType, int itemLayoutReference) {
		super.onListItemClick(listItem, clickType, itemLayoutReference);

		switch (clickType) {
		// Only short clicks close the tutorial; other click types are ignored.
		case Control.Intents.CLICK_TYPE_SHORT:
			onClose();
			break;
		}
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);

		if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			switch (event.getLayoutReference()) {
			case R.id.sw_2_tutorial_header:
				onClickOff();
				break;
			}
		}
	}

	private void onClickOff() {
		goToTutorialOff();
	}

	private void onClose() {
		mControlManager.onBackPressed();
	}

	private void init() {
		if (getIntent() != null) {
			mLastKnownPosition = getIntent().getIntExtra("EXTRA_INITIAL_POSITION", 0);
		}

		mTitles = Res.getStringArray(R.array.sw_tutorial_titles);
		mContents = Res.getStringArray(R.array.sw_tutorial_contents);

		// The starting title and counter are sent with the layout itself, so they appear before
		// any list selection arrives.
		Bundle[] layoutData = new Bundle[2];
		layoutData[0] = new Bundle();
		layoutData[0].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_tutorial_title);
		layoutData[0].putString(Control.Intents.EXTRA_TEXT, mTitles[mLastKnownPosition]);

		layoutData[1] = new Bundle();
		layoutData[1].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_tutorial_navigate);
		layoutData[1].putString(Control.Intents.EXTRA_TEXT, Res.getString(R.string.sw_tutorial_navigate,
				mLastKnownPosition + 1, mTitles.length));

		showLayout(R.layout.sw_2_layout_tutorial, layoutData);
	}

	private void setData() {
		// The list has one item per title and opens at the saved page.
		sendListCount(R.id.sw_2_tutorial_list, mTitles.length);
		sendListPosition(R.id.sw_2_tutorial_list, mLastKnownPosition);
	}

	private ControlListItem getView(int position) {
		ControlListItem item = new ControlListItem();
		item.layoutReference = R.id.sw_2_tutorial_list;
		item.listItemPosition = position;
		item.dataXmlLayout = R.layout.sw_2_view_tutorial_list_item;

		// Three Bundles: the page text, the previous arrow and the next arrow; a transparent image
		// hides whichever arrow has no page to move to.
		item.layoutData = new Bundle[3];
		item.layoutData[0] = new Bundle();
		item.layoutData[0].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.view_sw2_tutorial_contents);
		item.layoutData[0].putString(Control.Intents.EXTRA_TEXT, mContents[position]);

		// The first page hides the previous arrow and the last page hides the next arrow; with a
		// single title the first-page branch wins, so that page still shows a next arrow.
		if (position == 0) {
			item.layoutData[1] = new Bundle();
			item.layoutData[1].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.view_sw_2_tutorial_prev);
			item.layoutData[1]
					.putString(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, R.drawable.lib_sw_transparent));
			
			item.layoutData[2] = new Bundle();
			item.layoutData[2].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.view_sw_2_tutorial_next);
			item.layoutData[2].putString(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, R.drawable.sw_btn_next2));
		} else if (position == mTitles.length - 1) {
			item.layoutData[1] = new Bundle();
			item.layoutData[1].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.view_sw_2_tutorial_prev);
			item.layoutData[1].putString(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, R.drawable.sw_btn_back2));
			
			item.layoutData[2] = new Bundle();
			item.layoutData[2].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.view_sw_2_tutorial_next);
			item.layoutData[2].putString(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, R.drawable.lib_sw_transparent));
		} else {
			item.layoutData[1] = new Bundle();
			item.layoutData[1].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.view_sw_2_tutorial_prev);
			item.layoutData[1].putString(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, R.drawable.sw_btn_back2));
			
			item.layoutData[2] = new Bundle();
			item.layoutData[2].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.view_sw_2_tutorial_next);
			item.layoutData[2].putString(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, R.drawable.sw_btn_next2));
		}

		return item;
	}

	private void drawTitle(String text) {
		sendText(R.id.sw_2_tutorial_title, text);
	}

	private void drawCount(int position) {
		// The counter is one-based, e.g. position 0 with 4 titles passes 1 and 4 to the format
		// string.
		sendText(R.id.sw_2_tutorial_navigate, Res.getString(R.string.sw_tutorial_navigate, position + 1, mTitles.length));
	}

	private void goToTutorialOff() {
		mControlManager.startControl(new Intent(mContext, ControlSW2TutorialOff.class));
	}
}
