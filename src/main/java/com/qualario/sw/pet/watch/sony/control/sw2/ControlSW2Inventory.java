/*
 * Shows the watch screen that lists the item slots for one pet reaction, with header indicators
 * for the reaction's name and the coin count. onResume calls init, which reads the reaction from
 * the launching intent, loads the slots from the game inventory and shows the layout. It then
 * calls setData, which sends the list count and the scroll position. List rows are built one at a
 * time in getView as the host requests them. A short tap on a row opens the buy screen for an
 * empty slot, or the confirm screen if the game reports the item as usable. The highlighted row is
 * tracked in mLastKnownPosition and written back into the intent on pause, so the next resume can
 * restore it.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.item.ItemSlot;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.property.Property;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ControlSW2Inventory extends ControlSW2Extends {
	
    /**
     * Reaction read from EXTRA_FEEDBACK; init uses its ordinal to index mTypes and passes it to
     * the game to choose which slots to list.
     */
    private PetReact mReact;
    private int mLastKnownPosition = 0;
	/**
	 * Header title string resources, indexed by PetReact.ordinal() in init, so their order has to
	 * follow the enum's declaration order.
	 */
	private int[] mTypes = new int[] {
		0,
		R.string.sw_feedback_feed,
		R.string.sw_feedback_touch,
		R.string.sw_feedback_sleep,
		R.string.sw_feedback_clean
	};
    /**
     * Slots for mReact in list order; it stays null until init loads it, and onRequestListItem and
     * setData do nothing while it is null.
     */
    private List<ItemSlot> mItems = null;

	public ControlSW2Inventory(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// init must run first: setData reads mItems, which only init fills, and the list count is
		// sent after the layout is shown.
		init();
		setData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// init reads this value back as the starting position on the next resume, so the list
		// reopens on the same row.
		getIntent().putExtra("EXTRA_INITIAL_POSITION", mLastKnownPosition);
	}
	
	@Override
    public void onSwipe(int direction) {
		super.onSwipe(direction);
		
		// Swipe direction code 3 leaves the screen the same way as the back button.
		if(3 == direction) {
			mControlManager.onBackPressed();
		}
	}

	@Override
	public void onRequestListItem(int layoutReference, int listItemPosition) {
		super.onRequestListItem(layoutReference, listItemPosition);
		
		// A value of -1 in either argument is ignored, as is any request that arrives before the
		// items are loaded.
		if(layoutReference != -1 && listItemPosition != -1 && mItems != null) {
			sendListItem(getView(listItemPosition));
		}
	}
	
	@Override
	public void onListItemSelected(ControlListItem listItem) {
		super.onListItemSelected(listItem);
		
		// Kept so onPause can persist the row and onVisibleToast can save it.
		mLastKnownPosition = listItem.listItemPosition;
	}

	@Override
	public void onListItemClick(ControlListItem listItem, int clickType, int itemLayoutReference) {
		super.onListItemClick(listItem, clickType, itemLayoutReference);
		
		if(clickType == Control.Intents.CLICK_TYPE_SHORT) {
			// List positions index mItems directly; the row id is the item idx that getView set,
			// and it is passed on as EXTRA_ITEM_ID.
			ItemSlot item = mItems.get(listItem.listItemPosition);
			// A count of 0 means none is owned, so the tap offers to buy it. Otherwise the confirm
			// screen opens only when the game reports the item as usable; if not, the tap does
			// nothing here.
			if(item.getCount() == 0) {
				goToBuy(listItem.listItemId);
			}
			else {
				if(sendToGameGetItemUsable(listItem.listItemId)) {
					// can use.
					goToConfirm(listItem.listItemId);
				}				
			}
		}
	}
	
	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);
		
		if(event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			final int id = event.getLayoutReference();
			switch(id) {
			case R.id.sw_2_btn_back :
				mControlManager.onBackPressed();
				break;
			}
		}
	}

	/**
	 * Row position held while a toast is visible; onGoneToast sends it back to the list.
	 */
	private int mSavedPosition;
	@Override
	protected void onVisibleToast(CharSequence text) {
		super.onVisibleToast(text);
		
		// Saves the current row, then moves the list to mItems.size(), one past the last index.
		// For example, with 4 items it moves to position 4.
		mSavedPosition = mLastKnownPosition;
		sendListPosition(R.id.sw_2_inventory_list, mItems.size());
	}

	@Override
	protected void onGoneToast() {
		super.onGoneToast();
		
		sendListPosition(R.id.sw_2_inventory_list, mSavedPosition);
	}
	
	@Override
	public void onUpdateCoin(int egg) {
		super.onUpdateCoin(egg);
		// Ignores the egg argument and reads the count again from the game inventory.
		sendText(R.id.sw_2_inventory_indicator_coin, String.valueOf(sendToGameGetCoin()));
	}
	
	/**
	 * Each check that fails logs and falls through to onBackPressed. Only the path where
	 * everything succeeds shows the layout and returns early.
	 */
	private void init() {
		if(getIntent() != null) {
			if(getIntent().hasExtra("EXTRA_FEEDBACK")) {
				Serializable react = getIntent().getSerializableExtra("EXTRA_FEEDBACK");
				if(react instanceof PetReact) {
					mReact = (PetReact)react;
					// Uses the position saved by onPause, or 0 on the first launch.
					mLastKnownPosition = getIntent().getIntExtra("EXTRA_INITIAL_POSITION", 0);
					
					mItems = sendToGameGetItems(mReact);
					if(mItems != null) {
						// Two header bundles, each pairing a layout_reference with its text: the
						// reaction title from mTypes and the current coin count.
						Bundle[] data = new Bundle[2];
						
						data[0] = new Bundle();
						data[0].putInt("layout_reference", R.id.sw_2_inventory_indicator_type);
						data[0].putString("text_from extension", mContext.getString(mTypes[mReact.ordinal()]));
						
						data[1] = new Bundle();
						data[1].putInt("layout_reference", R.id.sw_2_inventory_indicator_coin);
						data[1].putString("text_from extension", String.valueOf(sendToGameGetCoin()));
						
						showLayout(R.layout.sw_2_layout_inventory, data);
						return;
					}
					else {
						LogLib.d("ControlSW2Inventory", "init >>> Item list is null");
					}
				}
				else {
					LogLib.d("ControlSW2Inventory", "init >>> Invalid React");
				}
			}
			else {
				LogLib.d("ControlSW2Inventory", "init >>> React is null");
			}
		}
		else {
			LogLib.d("ControlSW2Inventory", "init >>> Intent is null");
		}
		
		// Reached only when a check above fails, so the screen closes instead of staying without
		// data.
		mControlManager.onBackPressed();
	}
	
	private void setData() {
		// init() may have backed out without loading the items
		if(mItems == null) {
			return;
		}
		// Sends the count first, then restores the saved row.
		sendListCount(R.id.sw_2_inventory_list, mItems.size());
		sendListPosition(R.id.sw_2_inventory_list, mLastKnownPosition);
	}
	
	/**
	 * Builds one row: its id is the item idx, its layout depends on the slot count, and it carries
	 * five bundles (icon, name, count, price, description). Returns null when the slot or its Item
	 * is null.
	 */
	private ControlListItem getView(int position) {
		final ItemSlot slot = mItems.get(position);
		if(slot != null) {
            final Item data = slot.getItem();
            if (data != null) {
                final ControlListItem listItem = new ControlListItem();
                listItem.layoutReference = R.id.sw_2_inventory_list;
                listItem.listItemPosition = position;
                listItem.listItemId = data.getIdx();
                listItem.layoutData = new Bundle[5];
                // Owned slots use the normal row layout and empty slots use the buy layout. Both
                // get the same five bundles.
                if (slot.getCount() != 0)
                    listItem.dataXmlLayout = R.layout.sw_2_view_inventory_list_item;
                else
                    listItem.dataXmlLayout = R.layout.sw_2_view_inventory_list_item_buy;


                listItem.layoutData[0] = new Bundle();
                listItem.layoutData[0].putInt("layout_reference", R.id.sw_2_view_inventory_list_item_image);
                // The list shows the small icon, named as the image name with "_small" appended.
                listItem.layoutData[0].putString("data_uri", Res.getDrawableIconUriString(data.getImgName() + "_small"));

                listItem.layoutData[1] = new Bundle();
                listItem.layoutData[1].putInt("layout_reference", R.id.sw_2_view_inventory_list_item_name);
                listItem.layoutData[1].putString("text_from extension", data.getName().getString());

                listItem.layoutData[2] = new Bundle();
                listItem.layoutData[2].putInt("layout_reference", R.id.sw_2_view_inventory_list_item_count);
                listItem.layoutData[2].putString("text_from extension", String.valueOf(slot.getCount()));

                listItem.layoutData[3] = new Bundle();
                listItem.layoutData[3].putInt("layout_reference", R.id.sw_2_view_inventory_list_item_price);
                // The price is formatted through a string resource that takes the item's coin
                // price as its argument.
                listItem.layoutData[3].putString("text_from extension", mContext.getString(R.string.sw_inventory_item_price, data.getCoinPrice()));

                // Empty property strings are dropped and the rest are joined with " / ". For
                // example, "A", "" and "B" become "A / B".
                List<String> descriptions = new ArrayList<String>();
                List<Property> properties = data.getProperti();
                for (Property p : properties) {
                    String str = p.getStrWithValues().getString();
                    if (!TextUtils.isEmpty(str))
                        descriptions.add(str);
                }

                listItem.layoutData[4] = new Bundle();
                listItem.layoutData[4].putInt("layout_reference", R.id.sw_2_view_inventory_list_item_desc);
                listItem.layoutData[4].putString("text_from extension", TextUtils.join(" / ", descriptions));

                return listItem;
            }
		}
		
		return null;
	}
	
	// Sony Control 
	
	private void goToConfirm(int id) {
		// The target screen reads EXTRA_ITEM_ID in its own init and goes back if the id is missing
		// or -1.
		Intent intent = new Intent(mContext, ControlSW2ItemConfirm.class);
		intent.putExtra("EXTENSION_NO_HISTORY", true);
		intent.putExtra("EXTRA_ITEM_ID", id);
		
		mControlManager.startControl(intent);
	}
	
	private void goToBuy(int id) {
		// Same extras as goToConfirm, but opens the purchase screen instead.
		Intent intent = new Intent(mContext, ControlSW2ItemBuy.class);
		intent.putExtra("EXTENSION_NO_HISTORY", true);
		intent.putExtra("EXTRA_ITEM_ID", id);
		
		mControlManager.startControl(intent);
	}
	
	// Comm with Game
	
	private int sendToGameGetCoin() {
		// The coin count shown is the inventory's egg count.
		LogLib.d("ControlSW2Inventory", "sendToGameGetEgg >>> ");
		return GameCtrl.INVENTORY.getEggCount();
	}
	
	private List<ItemSlot> sendToGameGetItems(PetReact react) {
		LogLib.d("ControlSW2Inventory", "sendToGameGetItems >>> PetReact : " + react);
		// May return null; init checks for that and closes the screen.
		return GameCtrl.INVENTORY.getItems(react);
	}
	
	private boolean sendToGameGetItemUsable(int id) {
		LogLib.d("ControlSW2Inventory", "sendToGameGetItemUsable >>> id : " + id);
		// The game decides whether the item can be used; the same check runs again on the confirm
		// screen.
		return GameCtrl.INVENTORY.getItemUsable(id);
	}
	
}
