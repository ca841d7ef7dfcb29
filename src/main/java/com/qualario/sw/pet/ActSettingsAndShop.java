/*
 * Runs a screen that combines the app settings with a pet shop. onCreate starts the game, loads
 * preferences and starts in-app billing. It then fills the setting switches, the pet slots and the
 * shop buttons. Each toggle handler flips the stored value through a setter that updates both the
 * switch view and the preference. While the activity is resumed, a broadcast receiver refreshes
 * the slots and the shop when the service initializes or adds a pet. A pet is added either after a
 * purchase is consumed or directly in test mode, and the two inner dialogs write renamed pets and
 * quiet-hour times back through the activity's methods.
 */
package com.qualario.sw.pet;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.service.PetService;
import com.qualario.sw.pet.manager.InAppManager;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.qualario.sw.pet.view.ViewPetShopBuy;
import com.qualario.sw.pet.view.ViewPickerTime;
import com.qualario.sw.pet.view.ViewSwitchableText;
import com.threeword.lib.billing.IabManager;
import com.threeword.lib.billing.util.Inventory;
import com.threeword.lib.billing.util.Purchase;
import com.threeword.lib.util.LogLib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActSettingsAndShop extends ActionBarActivity {

	private static final String TAG = ActSettingsAndShop.class.getSimpleName();
	
	/**
	 * This value is the number of slot views scanned (act_sns_pet_0 to act_sns_pet_2) and the pet
	 * count at which buying is disabled.
	 */
	private static final int PET_MAX_COUNT = 3;
	
	/**
	 * Formats with an AM/PM marker first, e.g. 21:05 becomes "PM 09:05".
	 */
	private static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("a hh:mm", Locale.US);
	
	private SharedPreferenceManager mSharedPreferences;
	
	/**
	 * App.onCreate sets this static flag; when it is true, onBuy bypasses billing.
	 */
	private static boolean isInAppTest = false;
	
	/**
	 * Both registered actions trigger a fresh read of the pet list, so the slots and the shop
	 * buttons follow the service's state.
	 */
	private BroadcastReceiver mGameInitBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			setPets();
			setShop();
			
		}
		
	};
	
	private IabManager.OnIabListener onInAppListener = new IabManager.OnIabListener() {
		
		@Override
		public void onSetup() {
			LogLib.d(TAG, "onSetup >>> ");
		}
		
		@Override
		public void onQuery(Inventory inv) {
			LogLib.d(TAG, "onQuery >>> inventory : " + inv);
		}
		
		@Override
		public void onPurchase(Purchase info) {
			LogLib.d(TAG, "onPurchase >>> info : " + info);
		}
		
		// The pet is added on consumption rather than on purchase, with the SKU used as the
		// product id.
		@Override
		public void onConsume(Purchase purchase) {
			LogLib.d(TAG, "onConsume >>> Purchase : " + purchase);
			sendToGameAddPet(purchase.getSku());
		}
		
		@Override
		public void onError(IabManager.IabRequestType requestType, int errorCode, String errorMessage) {
			LogLib.d(TAG, "onError >>> type : " + requestType + " / errorCode : " + errorCode + " / errorMessage : " + errorMessage);
		}
		
	};
	
	private View.OnClickListener onPetBuyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onBuy((ViewPetShopBuy) v);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settings_and_shop);
		
		getSupportActionBar().setIcon(R.drawable.ic_titlebar);
		getSupportActionBar().setTitle(R.string.act_sns_title);
		
		sendToGameStart();
		
		// mSharedPreferences must be assigned before setSettings, which both reads it and writes
		// to it.
		mSharedPreferences = SharedPreferenceManager.get(getApplicationContext());
		
		InAppManager.get().registerInAppListener(onInAppListener);
		InAppManager.get().startUp(getApplicationContext());
		
		setSettings();
		setPets();
		setShop();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(PetService.ACTION_INIT_SERVICE);
		filter.addAction(PetService.ACTION_ADD_PET);
		
		// This registration must stay paired with the unregister call in onPause, because
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		registerReceiver(mGameInitBroadcastReceiver, filter);
		
	}
	
	@Override
	protected void onPause() {
		unregisterReceiver(mGameInitBroadcastReceiver);
		
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// The billing manager gets the result first, and only the results it does not handle go to
		// the superclass.
		if (InAppManager.get().handleActivityResult(requestCode, resultCode, intent)) {
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
		
	}
	
	public static boolean isInAppTest() {
		return isInAppTest;
	}
	
	public static void setInAppTest(boolean isInAppTest) {
		ActSettingsAndShop.isInAppTest = isInAppTest;
	}
	
	/**
	 * Each toggle applies the inverse of the stored value, so the switch and the preference change
	 * together.
	 */
	public void onVibrateOnOff(View v) {
		setVibrateOnOff(!mSharedPreferences.getVibrateOnOff());
	}
	
	public void onLcdOnOff(View v) {
		setLcdOnOff(!mSharedPreferences.getLcdOnOff());
	}
	
	public void onAlarmOnOff(View v) {
		setAlarmOnOff(!mSharedPreferences.getAlarmOnOff());
	}
	
	public void onPrivateOnOff(View v) {
		setPrivateOnOff(!mSharedPreferences.getPrivateOnOff());
	}
	
	public void onTutorialOnOff(View v) {
		setTutorialOnOff(!mSharedPreferences.getTutorialOnOff());
	}
	
	public void onPrivateTime(View v) {
		showDialogPrivateTimeSettings((Button) v);
	}
	
	public void onPet(View v) {
		showDialogNameSettings(v);
	}
	
	/**
	 * In real mode, the product name must exactly match a Characters constant, or valueOf throws
	 * IllegalArgumentException. In test mode, the pet is added at once from the product id.
	 */
	public void onBuy(ViewPetShopBuy v) {
		
		if (!isInAppTest) {	
			
			InAppManager.get().purchaseCharacter(this, InAppManager.Characters.valueOf(v.getProductName()));
			
		} else {
			
			LogLib.d(TAG, "onBuy >>> IS INAPP TEST :: START ********************************* ");
			sendToGameAddPet(v.getProductId());
			LogLib.d(TAG, "onBuy >>> IS INAPP TEST :: END *********************************** ");
			
		}
		
	}
	
	public void onSlot(View v) {
		
	}
	
	/**
	 * The setters also write back, so this call stores the loaded values again unchanged.
	 */
	private void setSettings() {
		
		setVibrateOnOff(mSharedPreferences.getVibrateOnOff());
		setLcdOnOff(mSharedPreferences.getLcdOnOff());
		setAlarmOnOff(mSharedPreferences.getAlarmOnOff());
		setPrivateOnOff(mSharedPreferences.getPrivateOnOff());
		setTutorialOnOff(mSharedPreferences.getTutorialOnOff());
		
	}
	
	private void setVibrateOnOff(boolean switched) {
		
		((ViewSwitchableText) findViewById(R.id.act_sns_vibrate)).setSwitched(switched);
		mSharedPreferences.setVibrateOnOff(switched);
		
	}
	
	private void setLcdOnOff(boolean switched) {
		
		((ViewSwitchableText) findViewById(R.id.act_sns_lcd)).setSwitched(switched);
		mSharedPreferences.setLcdOnOff(switched);
		
	}
	
	private void setAlarmOnOff(boolean switched) {
		
		((ViewSwitchableText) findViewById(R.id.act_sns_alarm)).setSwitched(switched);
		mSharedPreferences.setAlarmOnOff(switched);
		
	}
	
	private void setPrivateOnOff(boolean switched) {
		
		((ViewSwitchableText) findViewById(R.id.act_sns_private)).setSwitched(switched);
		mSharedPreferences.setPrivateOnOff(switched);
		
		// The time row is visible only while private mode is on.
		findViewById(R.id.act_sns_private_time).setVisibility(switched ? View.VISIBLE : View.GONE);
		
		long startTime = mSharedPreferences.getPrivateStart();
		long endTime = mSharedPreferences.getPrivateEnd();
		
		// A value of -1 marks an unset time; unless both times are set, the buttons keep their
		// layout text.
		if ((startTime != -1) && (endTime != -1)) {
			
			((Button) findViewById(R.id.act_sns_private_time_start)).setText(FORMAT_TIME.format(new Date(startTime)));
			((Button) findViewById(R.id.act_sns_private_time_end)).setText(FORMAT_TIME.format(new Date(endTime)));
			
		}
		
	}
	
	private void setTutorialOnOff(boolean switched) {
		
		((ViewSwitchableText) findViewById(R.id.act_sns_tutorial)).setSwitched(switched);
		mSharedPreferences.setTutorialOnOff(switched);
		
	}
	
	private void setPrivateTime(Button btn, long timeInMillis) {
		
		btn.setText(FORMAT_TIME.format(new Date(timeInMillis)));
		
		// Only the start and end buttons change a preference; for any other id, only the text
		// changes.
		switch (btn.getId()) {
		case R.id.act_sns_private_time_start :
			mSharedPreferences.setPrivateStart(timeInMillis);
			break;
		case R.id.act_sns_private_time_end :
			mSharedPreferences.setPrivateEnd(timeInMillis);
			break;
		}
		
	}
	
	/**
	 * Slot i shows pet i's circle image, becomes clickable and stores the pet in its tag. The name
	 * dialog reads that tag. Slots beyond the list show the default image, are not clickable and
	 * get a null tag.
	 */
	private void setPets() {
		
		List<GamePet> pets = sendToGameGetPets();
		
		int imageId, petResId = 0;
		ImageView iv;
		GamePet pet = null;
		
		for (int i=0; i<PET_MAX_COUNT; i++) {
			
			imageId = getResources().getIdentifier("act_sns_pet_" + i, "id", getPackageName());
			iv = (ImageView) findViewById(imageId);
			
			if ( (pets != null) && (!pets.isEmpty()) && (pets.size() > i) ) {
				
				pet = pets.get(i);
				
				if (pet != null) {
					
					iv.setClickable(true);
					// The drawable name is built as img_<imgName>_circle.
					petResId = getResources().getIdentifier("img_" + pet.getCharacterNature().getImgName() + "_circle", "drawable", getPackageName());
					
				}
				
			} else {
				
				iv.setClickable(false);
				petResId = R.drawable.img_pet_default;
				pet = null;
				
			}
			
			iv.setImageResource(petResId);
			iv.setTag(pet);
			
		}
		
		// The max label is shown once the list reaches three pets.
		if ( (pets != null) && (pets.size() >= PET_MAX_COUNT) ) {
			findViewById(R.id.act_sns_max).setVisibility(View.VISIBLE);
		}
		
	}
	
	private void setShop() {
		
		List<GamePet> pets = sendToGameGetPets();
		
		// Buying needs at least one pet and fewer than three. For example, 2 pets enable the
		// buttons, while 0 or 3 pets disable them, as does a null list.
		boolean enabled = ((pets != null) && (!pets.isEmpty()) && (pets.size() < PET_MAX_COUNT));
		ViewPetShopBuy item;
		
		item = (ViewPetShopBuy) findViewById(R.id.act_sns_pet_buy_0);
		// Product names come from the enum names, so the valueOf call in onBuy maps back to the
		// same constant.
		item.setProductName(InAppManager.Characters.MELKY.name());
		item.setOnBuyClickListener(onPetBuyClickListener);
		item.setEnabled(enabled);
		
		item = (ViewPetShopBuy) findViewById(R.id.act_sns_pet_buy_1);
		item.setProductName(InAppManager.Characters.LUCKY.name());
		item.setOnBuyClickListener(onPetBuyClickListener);
		item.setEnabled(enabled);
		
		item = (ViewPetShopBuy) findViewById(R.id.act_sns_pet_buy_2);
		item.setProductName(InAppManager.Characters.DURAKY.name());
		item.setOnBuyClickListener(onPetBuyClickListener);
		item.setEnabled(enabled);
		
	}
	
	private void showDialogPrivateTimeSettings(Button btn) {
		
		// Values stay at -1 for unknown button ids and for unset times. The picker then opens at
		// the local hour and minute of one millisecond before the epoch.
		long timeInMillis = -1;
		
		switch (btn.getId()) {
		case R.id.act_sns_private_time_start :
			timeInMillis = mSharedPreferences.getPrivateStart();
			break;
		case R.id.act_sns_private_time_end :
			timeInMillis = mSharedPreferences.getPrivateEnd();
			break;
		}
		
		new DialogPrivateTimePicker(this, btn, timeInMillis).show();
		
	}
	
	private void showDialogNameSettings(View v) {
		
		// Only slots that setPets tagged with a pet open the rename dialog.
		if (v.getTag() != null) {
			
			new DialogPetName(this, (GamePet) v.getTag()).show(); 
			
		}
		
	}
	
	private List<GamePet> sendToGameGetPets() {
		
		return GameCtrl.PET.getPets();
		
	}
	
	private void sendToGameStart() {
		
		GameCtrl.GAME.setStart();
		
	}
	
	private void sendToGameSetPetName(int petId, String name) {
		
		GameCtrl.PET.setName(petId, name);
		
		// The pet list is reloaded so the slot reflects the new name.
		setPets();
		
	}
	
	private void sendToGameAddPet(String productsId) {
		
		// The game receives the product id together with the ordinal of the product found for it.
		boolean isSucceed = GameCtrl.GAME.setAddPet(productsId, InAppManager.get().findProducts(productsId).ordinal());
		
		// A failure is only logged; the slots and the shop stay unchanged until a broadcast
		// arrives.
		if (!isSucceed) {
			LogLib.d(TAG, "sendToGameAddPet >>> Add pet failed");
		}
		
	}
	
	/**
	 * A translucent dialog without a title dims the screen behind it by half and shows the pet's
	 * full image with its current name prefilled.
	 */
	private class DialogPetName extends Dialog {
		
		private GamePet mPet;
		
		private EditText etName;
		
		public DialogPetName(Context context, GamePet pet) {
			super(context, android.R.style.Theme_Translucent_NoTitleBar);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.5f;
			getWindow().setAttributes(lpWindow);
			setContentView(R.layout.view_popup_name);
			
			mPet = pet;
			
			etName = (EditText) findViewById(R.id.view_popup_name_input);
			etName.setText(mPet.getName());
			etName.requestFocus();
			
			int petResId = getResources().getIdentifier("img_" + pet.getCharacterNature().getImgName(), "drawable", getPackageName());
			((ImageView) findViewById(R.id.view_popup_pet)).setImageResource(petResId);
			
			findViewById(R.id.view_popup_close).setOnClickListener(onCloseClickListener);
			findViewById(R.id.view_popup_confirm).setOnClickListener(onConfirmClickListener);
			findViewById(R.id.view_popup_name_delete).setOnClickListener(onNameDeleteClickListener);
			
		}
		
		private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		};
		
		private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (etName != null) {
					
					// The text is sent as typed, so an empty name left by the delete button is
					// passed on.
					sendToGameSetPetName(mPet.getId(), etName.getText().toString());
					
				}
				
				dismiss();
				
			}
			
		};
		
		private View.OnClickListener onNameDeleteClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (etName != null) {
					etName.setText("");
				}
				
			}
			
		};
		
	}
	
	/**
	 * The time picker edits only the hour and minute of a calendar seeded with the stored time.
	 * The day, seconds and milliseconds of the stored value carry over. For example, if a stored
	 * 21:05 is changed to 07:30, the same day is saved at 07:30. Closing the dialog without
	 * confirming saves nothing.
	 */
	private class DialogPrivateTimePicker extends Dialog {
		
		private Button mButton;
		private Calendar mCalendar = Calendar.getInstance();
		
		public DialogPrivateTimePicker(Context context, Button btn, long timeInMillis) {
			super(context, android.R.style.Theme_Translucent_NoTitleBar);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.5f;
			getWindow().setAttributes(lpWindow);
			setContentView(R.layout.view_popup_picker);
			
			mButton = btn;
			
			mCalendar.setTimeInMillis(timeInMillis);
			
			ViewPickerTime vpt = (ViewPickerTime) findViewById(R.id.view_popup_picker);
			vpt.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
			vpt.setMinute(mCalendar.get(Calendar.MINUTE));
			vpt.setOnTimeChangedListener(onTimeChangedListener);
			
			findViewById(R.id.view_popup_close).setOnClickListener(onCloseClickListener);
			findViewById(R.id.view_popup_confirm).setOnClickListener(onConfirmClickListener);
			
		}
		
		private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		};
		
		private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The button's id decides which preference setPrivateTime writes.
				setPrivateTime(mButton, mCalendar.getTimeInMillis());
				
				dismiss();
				
			}
			
		};
		
		private ViewPickerTime.OnTimeChangedListener onTimeChangedListener = new ViewPickerTime.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(ViewPickerTime timepicker, int currentHour, int currentMinute) {
				
				mCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
				mCalendar.set(Calendar.MINUTE, currentMinute);
				
			}
			
		};
		
	}
	
}
