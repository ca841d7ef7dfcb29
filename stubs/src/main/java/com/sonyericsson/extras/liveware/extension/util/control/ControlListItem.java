/*
 * Stand-in for the Sony Smart Extension SDK's ControlListItem, which can't be had: one row of a list
 * view on the accessory (the fields this project sets and reads).
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.os.Bundle;

public class ControlListItem {

	/** Id of the list view in the shown layout. */
	public int layoutReference;
	/** Layout of the row. */
	public int dataXmlLayout;
	public int listItemPosition;
	public int listItemId;
	/** Data for the row's views, keyed as in showLayout. */
	public Bundle[] layoutData;
}
