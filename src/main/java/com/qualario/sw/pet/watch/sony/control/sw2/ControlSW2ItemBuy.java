/*
 * Lets the user choose how many of one item to buy with coins and then buys them. init loads the
 * item named by EXTRA_ITEM_ID and restores the last count from EXTRA_INITIAL_COUNT (1 by default).
 * It shows the title, description, icon, total price and the count split into tens and ones
 * digits. The four step buttons call drawCount, which checks the bounds and then checkCoin before
 * changing mPurchaseCount and redrawing. The positive button checks the coins again and asks the
 * shop to buy, going back only on success. mCoin is filled in init and replaced by onUpdateCoin.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.property.Property;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.util.LogLib;

import java.util.ArrayList;
import java.util.List;

public class ControlSW2ItemBuy extends ControlSW2Extends {

	/**
	 * Used only for drawCount's log line.
	 */
	private static final String TAG = ControlSW2ItemBuy.class.getSimpleName();

    // Coins that must remain after a purchase
    private static int LIMITED_REMAIN_COUNT = 10;
	
	private int mItemId;
	private Item mItemData = null;

	/**
	 * Coin balance that checkCoin tests against; set from the game in init and from the argument
	 * of onUpdateCoin.
	 */
	private int mCoin;
	/**
	 * Last count that checkCoin accepted; onPause saves it into the intent and init restores it as
	 * the starting count.
	 */
	private int mLastKnownCount;
	/**
	 * Count shown on screen and sent to the shop; after init it changes only through drawCount.
	 */
	private int mPurchaseCount;
	
	public ControlSW2ItemBuy(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		init();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// A resume after a pause reopens the screen with the same count.
		getIntent().putExtra("EXTRA_INITIAL_COUNT", mLastKnownCount);
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);
		
		if(event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			final int id = event.getLayoutReference();
			switch(id) {
				case R.id.sw_2_btn_positive :
					// sendToGameBuyItem runs checkCoin again against the current mCoin, which
					// onUpdateCoin may have changed since the count was chosen. If the check or
					// the purchase fails, the screen stays open.
					if(sendToGameBuyItem(mItemId, mPurchaseCount)) {
						mControlManager.onBackPressed();		
					}
					break;
				case R.id.sw_2_btn_negative :
					mControlManager.onBackPressed();
					break;
					
				// Steps of plus or minus 10 and plus or minus 1; drawCount enforces the bounds.
				case R.id.sw_2_buy_10_up:
					drawCount(10);
					break;
				case R.id.sw_2_buy_10_down:
                    drawCount(-10);
					break;
					
				case R.id.sw_2_buy_1_up:
                    drawCount(1);
					break;
				case R.id.sw_2_buy_1_down:
                    drawCount(-1);
					break;
			}		
		}
	}
	
	@Override
	public void onUpdateCoin(int egg) {
		super.onUpdateCoin(egg);
		
		// Stores the value it is given instead of reading it from the game, unlike the other
		// screens.
		mCoin = egg;
	}

	private void init() {
		if(getIntent() != null) {
			if(getIntent().hasExtra("EXTRA_ITEM_ID")) {
				// The default of -1 marks a missing or invalid id and leads to going back.
				mItemId = getIntent().getIntExtra("EXTRA_ITEM_ID", -1);
				if(mItemId != -1) {
					mItemData = sendToGameGetItem(mItemId);
					if(mItemData != null) {
						// ready for data
						mLastKnownCount = getIntent().getIntExtra("EXTRA_INITIAL_COUNT", 1);
						
						List<String> descriptions = new ArrayList<String>();
						List<Property> properties = mItemData.getProperti();
						for(Property p : properties) {
							String str = p.getStrWithValues().getString();
							if(!TextUtils.isEmpty(str))
								descriptions.add(str);
						}
						
						// mCoin must be set before any drawCount or buy tap, because checkCoin
						// reads it.
						mCoin = sendToGameGetCoin();
						// The count starts from the restored value without passing through
						// checkCoin.
						mPurchaseCount = mLastKnownCount;
						
						// show UI
						Bundle[] data = new Bundle[6];
						
						data[0] = new Bundle();
						data[0].putInt("layout_reference", R.id.sw_2_view_indicator_common_title);
						data[0].putString("text_from extension", mContext.getString(R.string.sw_buy_title, mItemData.getName().getString()));
						
						data[1] = new Bundle();
						data[1].putInt("layout_reference", R.id.sw_2_buy_message);
						data[1].putString("text_from extension", TextUtils.join(" / ", descriptions));
						
						data[2] = new Bundle();
						data[2].putInt("layout_reference", R.id.sw_2_buy_image);
						data[2].putString("data_uri", Res.getDrawableIconUriString(mItemData.getImgName() + "_small"));
						
						data[3] = new Bundle();
						data[3].putInt("layout_reference", R.id.sw_2_buy_coin);
						// Total price is count times price; for example, 3 items at 5 coins each
						// show 15.
						data[3].putString("text_from extension", mContext.getString(R.string.sw_buy_coin, mPurchaseCount * mItemData.getCoinPrice()));
						
						// The restored count, in the two digits drawCount shows.
						data[4] = new Bundle();
						data[4].putInt("layout_reference", R.id.sw_2_buy_10_count);
						// The count is split into tens and ones digits; for example, 23 shows "2"
						// and "3".
						data[4].putString("text_from extension", String.valueOf(mPurchaseCount/10));
						
						data[5] = new Bundle();
						data[5].putInt("layout_reference", R.id.sw_2_buy_1_count);
						data[5].putString("text_from extension", String.valueOf(mPurchaseCount%10));
						
						showLayout(R.layout.sw_2_layout_item_buy, data);
						return;
					}
					else {
						LogLib.d("ControlSW2Buy", "init >>> Item is null");
					}
				}
				else {
					LogLib.d("ControlSW2Buy", "init >>> Invalid item id");
				}
			}
			else {
				LogLib.d("ControlSW2Buy", "init >>> Item id is null");
			}
		}
		else {
			LogLib.d("ControlSW2Buy", "init >>> Intent is null");
		}

		// Reached only when a check above fails, so the screen closes.
		mControlManager.onBackPressed();
	}
	
	/**
	 * Accepts a positive count only when the coins cover price times count plus
	 * LIMITED_REMAIN_COUNT. For example, a price of 5 and a count of 3 need at least 25 coins.
	 * Records an accepted count as mLastKnownCount. A count of 0 or less is rejected without a
	 * toast.
	 */
	private boolean checkCoin(int count) {
		if(count > 0) {
            if (mCoin < mItemData.getCoinPrice()*count + LIMITED_REMAIN_COUNT) {
				showToast(R.string.sw_toast_buy_item_not_enough);
				return false;
			}
            mLastKnownCount = count;
            return true;
		}
		
		return false;
	}
	
	/**
	 * For example, with a price of 5, 30 coins and a count of 3: +1 makes 4, which needs 5×4+10=30
	 * coins, so it is accepted and shows "0", "4" and a total of 20. A further +1 needs 35 coins
	 * and is refused with a toast.
	 */
	private void drawCount(int count) {
		LogLib.d(TAG, "drawCount >>> count : " + count + " / price : " + mItemData.getCoinPrice());
		
        // Decreases are ignored at a count of 1 or less. A -10 from 5 would give -5, which
        // checkCoin rejects without a toast.
        if (count < 0) {
            if (mPurchaseCount <= 1) {
                return;
            }
        } else if (Math.abs(count) == 10) {
            if (mPurchaseCount >= 90) {
                showToast(R.string.sw_toast_buy_item_limit);
                return;
            }
        } else {
            if (mPurchaseCount >= 99) {
                showToast(R.string.sw_toast_buy_item_limit);
                return;
            }
        }

        // Decreases also pass through checkCoin, and on success it records the new count as
        // mLastKnownCount.
        if (checkCoin(mPurchaseCount + count)) {
            mPurchaseCount += count;

			sendText(R.id.sw_2_buy_10_count, String.valueOf(mPurchaseCount/10));
			sendText(R.id.sw_2_buy_1_count, String.valueOf(mPurchaseCount%10));
			// Redraws both digits and the total price to match the new count.
			sendText(R.id.sw_2_buy_coin, mContext.getString(R.string.sw_buy_coin, mPurchaseCount *mItemData.getCoinPrice()));
		}
	}
	
	private int sendToGameGetCoin() {
		LogLib.d("ControlSW2Inventory", "sendToGameGetEgg >>> ");
		// Coins are read as the inventory's egg count.
		return GameCtrl.INVENTORY.getEggCount();
	}
	
	private boolean sendToGameBuyItem(int id, int purchaseCount) {
		LogLib.d("ControlSW2Confirm", "sendToGameBuyItem >>> id : " + id);
		// The shop is called only when checkCoin accepts the count at tap time.
		return checkCoin(purchaseCount) && GameCtrl.SHOP.getBuyItem(id, purchaseCount);
	}

	private Item sendToGameGetItem(int id) {
		LogLib.d("ControlSW2Confirm", "sendToGameGetItem >>> id : " + id);
		// A null result makes init close the screen.
		return GameCtrl.INVENTORY.getItem(id);
	}
}
