/*
 * Drives the smartwatch home screen: a swipeable pet list, a page-dot strip, a coin-drop count, a
 * clock and a day/night background. On resume it either opens the tutorial, or runs init, which
 * fetches the pet list and shows the layout, and then setData, which sends the list count and
 * position and makes the pet at that position current. Row requests and game callbacks build rows
 * from the cached pet list. A Timer task started at construction and on each resume rechecks the
 * clock text and background every second after a five-second delay, and onPause cancels it. The
 * list position and the tutorial flag survive a pause as extras on the control's intent.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.graphics.BitmapLib;
import com.threeword.lib.util.LogLib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ControlSW2Home extends ControlSW2Extends {

	private static final String TAG = ControlSW2Home.class.getSimpleName();

	/**
	 * The pattern puts the AM/PM marker before 12-hour time, for example "PM 03:07", so the text
	 * changes once a minute.
	 */
	private static final SimpleDateFormat CLOCK_FORMAT = new SimpleDateFormat(
			"a hh:mm", Locale.US);

	private static final int DOT_RADIUS = 5;
	private static final int DOT_STROKE = 2;
	/**
	 * Equals the dot diameter, 10 px; it is both the gap between dots and the width of the dot
	 * strip.
	 */
	private static final int DOT_SPACE = DOT_RADIUS * 2;

	private static final long CLOCK_CHECK_DELAY = 1000L * 5; // ms
	private static final long CLOCK_CHECK_INTERVAL = 1000L; // ms

	/**
	 * Hours bounding the daytime background; drawBg compares the current time against these hours
	 * on today's date.
	 */
	private static final int BG_DAY = 7;
	private static final int BG_NIGHT = 19;

	private Timer mClockTimer;

	/**
	 * Restored from EXTRA_INITIAL_POSITION in init, and written back to the intent in onPause and
	 * before a pet click.
	 */
	private int mLastKnownPosition = 0;
	/**
	 * An item index taken once from EXTRA_CONFIRM_ITEM_ID; -1 means no item is waiting to be used.
	 */
	private int mSelectedItemIndex = -1;
	/**
	 * Stays null until init shows the layout, and the clock task sends nothing while it is null or
	 * empty.
	 */
	private String mCurrentTime = null;

	/**
	 * Stays -1 until init, and the clock task skips the background check while it is -1.
	 */
	private int mCurrentBgResId = -1;

	private List<GamePet> mPets = null;

	/**
	 * Set on touch action 0 and cleared on action 2; while it is set, onUpdatePet ignores incoming
	 * pet updates.
	 */
	private boolean isTouch;

	/**
	 * Set when the tutorial is opened and saved as EXTRA_INITIAL_RESULT, so the next resume goes
	 * to init instead.
	 */
	private boolean isSeenTutorial;


	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context.
	 * @param hostAppPackageName
	 *            Package name of host application.
	 * @param controlManager
	 *            The control manager.
	 * @param data
	 *            The intent of this control.
	 */

	public ControlSW2Home(Context context, String hostAppPackageName,
			ControlManagerSW2 controlManager, Intent data) {
		super(context, hostAppPackageName, controlManager, data);

		startClock();

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause cancels the clock, so every resume starts it again.
		startClock();

		// init must run before setData, because setData reads the pet list that init loads.
		if (isTutorialOnOff() && !getIntent().getBooleanExtra("EXTRA_INITIAL_RESULT", false)) {
			isSeenTutorial = true;
			goToTutorial();
		}else{
			init();
			setData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// These extras let init and the tutorial check restore this state on the next resume.
		getIntent().putExtra("EXTRA_INITIAL_RESULT", isSeenTutorial);
		getIntent().putExtra("EXTRA_INITIAL_POSITION", mLastKnownPosition);
		// Both are cancelled here, and startClock builds new ones on resume.
		if (mClockTimer != null) {
			mClockTimer.cancel();
		}
		if (mClockTimerTask != null) {
			mClockTimerTask.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mClockTimer != null) {
			// Purging after the cancel in onPause drops cancelled tasks; with the field null,
			// startClock skips its own cancel.
			mClockTimer.purge();
			mClockTimer = null;
		}

		if (mClockTimerTask != null) {
			mClockTimerTask = null;
		}

	}

	@Override
	public void onSwipe(int direction) {
		super.onSwipe(direction);
		// Direction 2 opens the menu and direction 3 opens stats for the pet at the current
		// position; other directions do nothing.
		switch (direction) {
		case 2:
			goToMenu();
			break;

		case 3:
			// searchPetId gives -1 when the position is outside the list, and that -1 is passed on
			// as the pet id.
			goToStat(searchPetId(mLastKnownPosition));
			break;

		default:
			break;
		}

	}

	@Override
	public void onRequestListItem(int layoutReference, int listItemPosition) {
		super.onRequestListItem(layoutReference, listItemPosition);
		// Requests with -1 for either the layout or the position are ignored.
		if (layoutReference != -1 && listItemPosition != -1) {
			if (mPets != null) {
				sendListItem(getView(listItemPosition));
			}

			// The waiting item is used only when the row at the remembered position is requested,
			// and is then reset so later requests of that row do not use it again.
			if (mLastKnownPosition != -1 && mLastKnownPosition == listItemPosition
					&& mSelectedItemIndex != -1) {
				sendToGameUseItem(mSelectedItemIndex);
				mSelectedItemIndex = -1;
			}

		}
	}

	@Override
	public void onListItemSelected(ControlListItem listItem) {
		super.onListItemSelected(listItem);
		// The selected pet becomes the game's current pet, the dot strip moves to it, and its
		// coin-drop count is shown.
		mLastKnownPosition = listItem.listItemPosition;
		sendToGameSlot(listItem.listItemId);
		setDot(mLastKnownPosition);
		setCoinDrops(sendToGameGetCoinDrops(listItem.listItemId));
	}

	@Override
	public void onListItemClick(ControlListItem listItem, int clickType, int itemLayoutReference) {
		super.onListItemClick(listItem, clickType, itemLayoutReference);
		// Buttons in the row are told apart by layout reference; any other reference counts as a
		// tap on the pet itself.
		if (itemLayoutReference == R.id.sw_2_home_coin_drops) {
			onClickCoinDrops(searchPetId(mLastKnownPosition));
		} else if (itemLayoutReference == R.id.sw_2_home_pet_delete) {
			goToDelete(searchPetId(mLastKnownPosition));
		}else{
			getIntent().putExtra("EXTRA_INITIAL_RESULT", isSeenTutorial);
			getIntent().putExtra("EXTRA_INITIAL_POSITION", mLastKnownPosition);
			onClickPet(listItem.listItemId);
		}
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);
		// Long clicks and other click types are ignored.
		if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			switch (event.getLayoutReference()) {
			case R.id.sw_2_home_menu:
				goToMenu();
				break;

			case R.id.sw_2_btn_back:
				goToStat(searchPetId(mLastKnownPosition));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onTouch(ControlTouchEvent event) {
		super.onTouch(event);
		switch (event.getAction()) {
		case 0:
			isTouch = true;
			break;

		case 2:
			isTouch = false;
			break;

		default:
			break;
		}
	}

	@Override
	public void onUpdateBg(Bitmap bg) {
		super.onUpdateBg(bg);
		if (bg != null) {
			setBg(bg);
		} else {
			LogLib.d(TAG, "onUpdatePet >>> Background is null");
		}
	}

	@Override
	public void onUpdatePet(GamePet pet) {
		super.onUpdatePet(pet);
		if (pet != null && !isTouch) {
			
			// The pet is matched by id, so the cached entry is replaced and only that row is
			// resent.
			int index = searchPetIndex( pet.getId() );
			if ( index != -1 ) {
				mPets.set(index , pet);
				sendListItem(getView(index));
			}else{
				LogLib.d(TAG, "onUpdatePet >>> Not found Pet");
			}
			
		} else {
			LogLib.d(TAG, "onUpdatePet >>> Pet is not null");
		}
	}

	@Override
	public void onUpdateCoinDrops(CoinDrops coinDrops) {
		super.onUpdateCoinDrops(coinDrops);
		setCoinDrops(coinDrops);
	}

	/**
	 * CoinDrop Click
	 * 
	 * @param petId
	 */
	private void onClickCoinDrops(int petId) {
		LogLib.d("ControlSW2Home", "onClickCoinDrops >>> petId : " + petId);

		// The coin-drop screen opens only when the pet has at least one drop; a null result or a
		// count of zero does nothing.
		CoinDrops coinDrops = sendToGameGetCoinDrops(petId);
		if (coinDrops != null) {
			if (coinDrops.getDropCount() > 0) {
				goToCoinDrops( petId );
			}
		}
	}

	/**
	 * Pet Click
	 * 
	 * @param petId
	 */
	private void onClickPet(int petId) {
		LogLib.d("ControlSW2Home", "onClickPet >>> petId : " + petId);
		sendToGameTouchPet(petId);
	}

	/**
	 * init
	 */
	private void init() {

		if (getIntent() != null) {
			// The confirm extra is removed right after reading, so a later resume does not use the
			// same item again.
			mLastKnownPosition = getIntent().getIntExtra("EXTRA_INITIAL_POSITION", 0);
			mSelectedItemIndex = getIntent().getIntExtra("EXTRA_CONFIRM_ITEM_ID", -1);
			getIntent().removeExtra("EXTRA_CONFIRM_ITEM_ID");
		}

		// Without a list the layout is not shown, and setData then returns early.
		mPets = sendToGameGetPets();

		if (mPets != null) {
			Bundle[] layoutData = new Bundle[2];

			// background
			layoutData[0] = new Bundle();
			layoutData[0].putInt("layout_reference", R.id.sw_2_home_bg);
			// Storing the chosen resource id lets the clock task notice a switch between day and
			// night.
			layoutData[0].putString("data_uri", ExtensionUtils.getUriString(mContext, mCurrentBgResId = drawBg()));

			// clock
			layoutData[1] = new Bundle();
			layoutData[1].putInt("layout_reference", R.id.sw_2_home_clock);
			// Storing the text lets the clock task send an update only when the minute changes.
			layoutData[1].putString("text_from extension", mCurrentTime = drawClock() );

			showLayout(R.layout.sw_2_layout_home, layoutData);
		} else {
			LogLib.d(TAG, "init >>> Pet list is null");
		}

	}

	/**
	 * start timer
	 */
	private void startClock() {
		// The cancel stops the running task's schedule, and the purge removes cancelled tasks from
		// the old timer.
		if (mClockTimer != null) {
			mClockTimer.cancel();
			mClockTimer.purge();
		}
		// A cancelled Timer takes no new task, nor is a task scheduled twice: both are made anew.
		mClockTimer = new Timer();

		mClockTimer.scheduleAtFixedRate(mClockTimerTask = new ClockTimerTask(), CLOCK_CHECK_DELAY,
				CLOCK_CHECK_INTERVAL);
	}

	/**
	 * Check Clock
	 */
	private TimerTask mClockTimerTask;

	private class ClockTimerTask extends TimerTask {

		@Override
		public void run() {
			// drawClock runs every second, but sendText is called only when the formatted minute
			// differs from the last text sent.
			if (!TextUtils.isEmpty(mCurrentTime)) {
				if (!drawClock().equals( mCurrentTime )) {
					setClock();
				}
			}
			// The resource is resent only when drawBg picks the other one, which happens at the
			// 07:00 and 19:00 boundaries.
			if( mCurrentBgResId != -1){
				if( drawBg() != mCurrentBgResId ){
					setBg();
				}
			}
			
		}
	}

	/**
	 * set Clock
	 */
	private void setClock() {
		// The new text is stored so the timer compares against what the watch now shows.
		sendText( R.id.sw_2_home_clock , mCurrentTime = drawClock() );
	}

	/**
	 * setData
	 */
	private void setData() {
		// init found no pet list and showed nothing: there is nothing to fill.
		if (mPets == null) {
			return;
		}
		// A restored position past the current list, e.g. after the last pet was removed, moves to
		// the last pet.
		if (mLastKnownPosition >= mPets.size() && !mPets.isEmpty()) {
			mLastKnownPosition = mPets.size() - 1;
		}
		// The count is sent before the position so that the position falls inside the list the
		// watch knows about.
		sendListCount(R.id.sw_2_home_pet_list, mPets.size());
		sendListPosition(R.id.sw_2_home_pet_list, mLastKnownPosition);
		if (mLastKnownPosition != -1) {
			if (mPets != null && !mPets.isEmpty()) {
				// The catch covers other negative saved positions, which pass the -1 check but
				// fail in get.
				try {
					GamePet data = mPets.get(mLastKnownPosition);
					if (data != null) {
						sendToGameSlot(data.getId());
						setCoinDrops(sendToGameGetCoinDrops(data.getId()));

					}
					setDot(mLastKnownPosition);

				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * setBg Bitmap
	 * 
	 * @param bg
	 */
	private void setBg(Bitmap bg) {
		sendImage(R.id.sw_2_home_bg, bg);
	}

	/**
	 * setBg ResId
	 */
	private void setBg() {
		// Storing the id lets the next timer check compare against the background now shown.
		sendImage(R.id.sw_2_home_bg, mCurrentBgResId = drawBg() );
	}

	/**
	 * setDot
	 * 
	 * @param position
	 */
	private void setDot(int position) {
		// Nothing is sent when the list is null or empty.
		if (mPets != null && !mPets.isEmpty()) {
			sendImage(R.id.sw_2_home_dot, drawDot(mPets.size(), position));
		}
	}

	/**
	 * setCoinDrops
	 * 
	 * @param coinDrops
	 */
	private void setCoinDrops(CoinDrops coinDrops) {
		if (coinDrops != null) {
			sendText(R.id.sw_2_home_coin_drop_count , String.valueOf(coinDrops.getDropCount()) );
		}
	}

	/**
	 * getView
	 * 
	 * @param position
	 * @return
	 */
	private ControlListItem getView(int position) {
		ControlListItem item = null;
		// Returns null when the entry is null; otherwise the row carries the pet id, so clicks and
		// selections report the id and not the position.
		GamePet pet = mPets.get(position);
		if (pet == null) {
			return item;
		}
		item = new ControlListItem();

		item.layoutReference = R.id.sw_2_home_pet_list;
		item.listItemPosition = position;
		item.listItemId = pet.getId();
		
		PetAge petAge = pet.getAge();
		LogLib.d("ControlSW2Home", "getView >>> petAge : " + petAge );
		// Eggs and revived pets use the row layout that has a delete button; every other age uses
		// the plain row.
		if( PetAge.EGG != petAge && PetAge.REVIVE != petAge ){ 
			item.dataXmlLayout = R.layout.sw_2_view_home_pet_list_item;
		}else{
			LogLib.d("ControlSW2Home", "getView if >>> petAge : " + petAge );
			item.dataXmlLayout = R.layout.sw_2_view_home_pet_list_item_with_delete;
		}
		final Bundle[] itemData = new Bundle[1];

		itemData[0] = new Bundle();
		itemData[0].putInt("layout_reference", R.id.sw_2_home_pet);
		// The pet bitmap is sent as a byte array into the pet view of the row.
		itemData[0].putByteArray("data", BitmapLib.bitmapToByteArray(pet.getBm()));

		item.layoutData = itemData;

		return item;
	}

	/**
	 * draw clock
	 * @return
	 */
	private String drawClock() {
		// The clock's timer thread and the control's thread share the formatter, which is not
		// thread-safe.
		synchronized (CLOCK_FORMAT) {
			return CLOCK_FORMAT.format(new Date());
		}
	}

	/**
	 * draw Dot
	 * 
	 * @param size
	 * @param position
	 * @return
	 */
	private Bitmap drawDot(int size, int position) {
		// The width is one dot; the height holds size dots with DOT_SPACE gaps. For 3 pets: 10*3 +
		// 10*2 = 50 px, with dots at y = 0, 20 and 40.
		int bitmapWidth = DOT_SPACE * 1;
		int bitmapHeight = (DOT_RADIUS * 2 * size) + (DOT_SPACE * (size - 1));
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(DOT_STROKE);
		paint.setColor(Color.WHITE);

		Bitmap dot;
		for (int i = 0; i < size; i++) {
			if (i == position) {
				// Only the dot at the given position uses the focused drawable; a position of -1
				// or one past the end leaves every dot unfocused.
				dot = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sw_page_focused);
			} else {
				dot = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sw_page_default);
			}

			// Each drawable is drawn at its own size, with its top at the slot offset.
			canvas.drawBitmap(dot, 0, ( DOT_RADIUS * 2 ) * i + ( DOT_SPACE * i ), null);

		}

		return bitmap;
	}

	/**
	 * draw bg
	 * @return
	 */
	private int drawBg() {
		// Daytime runs strictly after 07:00:00.000 and before 19:00:00.000 today: 18:59 gives day,
		// while 19:00:00.000, 06:30 and exactly 07:00:00.000 give night.
		Calendar now = Calendar.getInstance();

		Calendar baseDay = (Calendar) now.clone();
		baseDay.set(Calendar.HOUR_OF_DAY, BG_DAY);
		baseDay.set(Calendar.MINUTE, 0);
		baseDay.set(Calendar.SECOND, 0);
		baseDay.set(Calendar.MILLISECOND, 0);

		Calendar baseNight = (Calendar) now.clone();
		baseNight.set(Calendar.HOUR_OF_DAY, BG_NIGHT);
		baseNight.set(Calendar.MINUTE, 0);
		baseNight.set(Calendar.SECOND, 0);
		baseNight.set(Calendar.MILLISECOND, 0);

		if (now.after(baseDay) && now.before(baseNight)) {
			return R.drawable.sw_bg_home_day;
		} else {
			return R.drawable.sw_bg_home_night;
		}

	}

	/**
	 * search Pet index
	 * 
	 * @param id
	 * @return
	 */
	private int searchPetIndex(int id) {
		if (mPets != null && !mPets.isEmpty()) {
			Iterator<GamePet> iterator = mPets.iterator();
			while (iterator.hasNext()) {
				GamePet p = iterator.next();
				// Returns the index of the first pet with that id, or -1 when the id is absent or
				// the list is null or empty.
				if (p.getId() == id) {
					return mPets.indexOf(p);
				}
			}
		}
		return -1;
	}

	/**
	 * search Pet id
	 * 
	 * @param index
	 * @return
	 */
	private int searchPetId(int index) {
		if (mPets != null && !mPets.isEmpty()) {
			// An index equal to or past the size gives -1; a negative index passes this check, but
			// get throws and the catch returns -1.
			if (mPets.size() > index) {
				try {
					GamePet p = mPets.get(index);
					if (p != null) {
						return p.getId();
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	/**
	 * Menu
	 */
	private void goToMenu() {
		mControlManager.startControl(new Intent(mContext, ControlSW2Menu.class));
	}

	/**
	 * Stat
	 * 
	 * @param id
	 */
	private void goToStat( int id) {
		// The stat, coin-drop and delete controls each get the pet id and the no-history flag.
		mControlManager.startControl(new Intent(mContext, ControlSW2PetStat.class)
				.putExtra("EXTENSION_NO_HISTORY", true)
				.putExtra("EXTRA_PET_ID", id));
	}

	/**
	 * CoinDrops
	 * 
	 * @param id
	 */
	private void goToCoinDrops( int id ) {
		mControlManager.startControl(new Intent(mContext, ControlSW2CoinDrops.class)
				.putExtra("EXTENSION_NO_HISTORY", true)
				.putExtra("EXTRA_PET_ID", id));
	}

	/**
	 * Delete Pet
	 * @param id
	 */
	private void goToDelete(int id) {
		mControlManager.startControl(new Intent(mContext, ControlSW2PetDelete.class)
				.putExtra("EXTENSION_NO_HISTORY", true)
				.putExtra("EXTRA_PET_ID", id));
	}
	
	/**
	 * Tutorial
	 */
	private void goToTutorial() {
		mControlManager.startControl(new Intent(mContext, ControlSW2Tutorial.class));
	}

	private boolean isTutorialOnOff(){
		// The tutorial opens on resume only while this stored setting is on.
		return SharedPreferenceManager.get(mContext).getTutorialOnOff();
	}
	
	/**
	 * get Pets
	 * 
	 * @return
	 */
	private List<GamePet> sendToGameGetPets() {
		LogLib.d(TAG, "sendToGetPets >>> ");
		// The sendToGame methods log the call and hand it straight to the matching GameCtrl part.
		return GameCtrl.PET.getPets();
	}

	/**
	 * change Slot
	 * 
	 * @param id
	 */
	private void sendToGameSlot(int id) {
		LogLib.d(TAG, "sendToGameChangeSlot >>> Pet id : " + id);
		// Makes this pet the game's current pet; selection and setData both call it.
		GameCtrl.PET.setCurPet(id);
	}

	/**
	 * get CoinDops
	 * 
	 * @param id
	 * @return
	 */
	private CoinDrops sendToGameGetCoinDrops(int id) {
		LogLib.d(TAG, "sendToGameGetCoinDrops >>> Pet id : " + id);
		return GameCtrl.GAME.getCoinDrops(id);
	}

	/**
	 * touch Pet
	 * 
	 * @param petId
	 */
	private void sendToGameTouchPet(int petId) {
		LogLib.d(TAG, "sendToGameTouchPet >>> Pet id : " + petId);
		GameCtrl.PET.setTouchPet(petId);
	}

	/**
	 * use item
	 * 
	 * @param index
	 */
	private void sendToGameUseItem(int index) {
		LogLib.d(TAG, "sendToGameUseItem >>> index : " + index);
		// Receives the index read from EXTRA_CONFIRM_ITEM_ID in init.
		GameCtrl.INVENTORY.setUseItem(index);
	}

}
