/*
 * Shows a scrolling list of 13 images on the watch, each slot loaded from a drawable resource
 * named after its position. The constructor shows the layout and announces the count and start
 * position, and the host then requests each item through onRequestListItem.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;

public class ControlSW2Temp extends ControlSW2Extends {

	public ControlSW2Temp(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);

		showLayout(R.layout.sw_2_layout_temp, null);

		// The count of 13 matches drawables dummy_1 to dummy_13, which the item builder looks up
		// by name.
		sendListCount(R.id.sw_2_home_pet_list, 13);
		sendListPosition(R.id.sw_2_home_pet_list, 0);
	}

	@Override
	public void onRequestListItem(int layoutReference, int listItemPosition) {
		// layoutReference is ignored; every item is built for the list view, and position p loads
		// drawable dummy_(p+1), e.g. position 0 loads dummy_1.
		super.onRequestListItem(layoutReference, listItemPosition);

		ControlListItem item = new ControlListItem();
		item.layoutReference = R.id.sw_2_home_pet_list;
		item.listItemPosition = listItemPosition;
		item.dataXmlLayout = R.layout.sw_2_view_temp;
		item.layoutData = new Bundle[1];

		int resId = mContext.getResources().getIdentifier("dummy_" + (listItemPosition + 1), "drawable",
				mContext.getPackageName());

		item.layoutData[0] = new Bundle();
		item.layoutData[0].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.image);
		item.layoutData[0].putString(Control.Intents.EXTRA_DATA_URI, ExtensionUtils.getUriString(mContext, resId));

		sendListItem(item);
	}
}
