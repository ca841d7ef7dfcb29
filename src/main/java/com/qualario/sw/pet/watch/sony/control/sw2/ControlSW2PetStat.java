/*
 * Shows one pet's statistics screen on the watch: the name, a nature icon, an info text block and
 * four circular gauges. The pet comes either from the launching intent's EXTRA_PET_ID or from a
 * pet pushed through onUpdateStat. drawStat collects one Bundle per view into a list. drawGraph
 * adds two Bundles per gauge to that list: a label and a 42-pixel rendered bitmap. The whole list
 * is then sent in a single showLayout call, and mPet must be set before drawStat runs.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.comm.GamePet;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.graphics.BitmapLib;
import com.threeword.lib.util.DateLib;
import com.threeword.lib.util.LogLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ControlSW2PetStat extends ControlSW2Extends {
	private static final String TAG = ControlSW2PetStat.class.getSimpleName();

	private static final int DESIRE_MAX = 100;

	/**
	 * Percent above which a gauge is filled with the yellow drawable instead of the green one;
	 * exactly 80 still draws green.
	 */
	private static final int DESIRE_DIVISION = 80;

	/**
	 * Fixed denominator passed alongside both coin drop points in the info text; it is not read
	 * from the pet.
	 */
	private static final int COIN_MAX = 100;
	
	/**
	 * Width and height in pixels of every gauge bitmap; the filled circles use half of it, 21, as
	 * both centre coordinate and radius.
	 */
	private static final int GRAPH_SIZE = 42;

	/**
	 * Pet currently shown; set by init or onUpdateStat and read by drawStat, which assumes it is
	 * non-null.
	 */
	private GamePet mPet;

	public ControlSW2PetStat(Context context, String hostAppPackageName, ControlManagerSW2 controlManager, Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads the pet and redraws on every resume, so the screen is rebuilt from current game
		// data each time it returns to the front.
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSwipe(int direction) {
		super.onSwipe(direction);
		// Only direction value 2 leaves the screen; every other swipe is handled by the superclass
		// alone.
		if (2 == direction) {
			mControlManager.onBackPressed();
		}
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);
		if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			switch (event.getLayoutReference()) {
				case R.id.sw_2_btn_next:
					mControlManager.onBackPressed();
					break;
			}
		}
	}
	
	@Override
	public void onUpdateStat(GamePet pet) {
		super.onUpdateStat(pet);
		
		if (pet != null) {
			mPet = pet;
			drawStat();
		} else {
			LogLib.d(TAG, "init >>> Pet is null");
		}
	}

	/**
	 * Leaves the screen through onBackPressed when the intent, its EXTRA_PET_ID extra, a non -1 id
	 * or the looked-up pet is missing; only a found pet returns early after drawing.
	 */
	private void init() {
		if (getIntent() != null) {
			if (getIntent().hasExtra("EXTRA_PET_ID")) {
				int id = getIntent().getIntExtra("EXTRA_PET_ID", -1);
				if (id != -1) {
					mPet = sendToGameGetPet(id);
					if (mPet != null) {
						drawStat();
						return;
					} else {
						LogLib.d(TAG, "init >>> Pet is null");
					}
				} else {
					LogLib.d(TAG, "init >>> " + "Invalid Pet id");
				}
			} else {
				LogLib.d(TAG, "init >>> " + "Pet id is null");
			}
		} else {
			LogLib.d(TAG, "init >>> " + "Intent is null");
		}

		mControlManager.onBackPressed();
	}

	private void drawStat() {
		String name = mPet.getName();
		String type = Res.getDrawableIconUriString(mPet.getCharacterNature().getIconName() + "_small");
		String age = mPet.getAge().getStr().getString();
		// Multiplying by 60 * 1000 treats the remaining age time as minutes and converts it to
		// milliseconds for the breakdown, e.g. 90 becomes 5,400,000.
		Map<TimeUnit, Long> times = DateLib.getDurationBreakdown(mPet.getAgeRemainTime() * 60 * 1000);
		int health = mPet.getHp();
		int healthMax = mPet.getHpMax();
		int coin = (int) mPet.getCoinDropPoint();
		int coinSpecial = (int) mPet.getSpecialCoinDropPoint();

		// set pet info
		String info = "";
		info = info.concat(Res.getString(R.string.sw_stat_age, age) + "\n");
		// Days are folded into hours so the life line shows total hours plus minutes, e.g. 2 days
		// 3 hours 15 minutes passes 51 and 15.
		info = info.concat(Res.getString(R.string.sw_stat_life,
				times.get(TimeUnit.DAYS) * 24 + times.get(TimeUnit.HOURS), times.get(TimeUnit.MINUTES))
				+ "\n");
		info = info.concat(Res.getString(R.string.sw_stat_health, health, healthMax) + "\n");
		info = info.concat(Res.getString(R.string.sw_stat_coin, coin, COIN_MAX) + "\n");
		info = info.concat(Res.getString(R.string.sw_stat_coin_special, coinSpecial, COIN_MAX));

		// get Pet status
		double hungryPercent = 0;
		double lonelyPercent = 0;
		double tiredPercent = 0;
		double dirtyPercent = 0;

		// Both maps are keyed by PetStatus ordinal; when a map is null the four values stay 0,
		// which draws 0% gauges with no happy time.
		Map<Integer,Double> status = mPet.getStatusPercentMap();
		if (status != null) {
			hungryPercent = status.get(PetStatus.HUNGRY.ordinal());
			lonelyPercent = status.get(PetStatus.LONELY.ordinal());
			tiredPercent = status.get(PetStatus.TIRED.ordinal());
			dirtyPercent = status.get(PetStatus.DIRTY.ordinal());
		}

		// get Pet status happy time
		long hungryHappyTime = 0;
		long lonelyHappyTime = 0;
		long tiredHappyTime = 0;
		long dirtyHappyTime = 0;

		Map<Integer,Long>happy = mPet.getStatusHappyMap();
		if (happy != null) {
			hungryHappyTime = happy.get(PetStatus.HUNGRY.ordinal());
			lonelyHappyTime = happy.get(PetStatus.LONELY.ordinal());
			tiredHappyTime = happy.get(PetStatus.TIRED.ordinal());
			dirtyHappyTime = happy.get(PetStatus.DIRTY.ordinal());
		}

		// set status datas
		List<Bundle> layoutDataList = new ArrayList<Bundle>();

		// Each Bundle targets one view by layout reference: text views get EXTRA_TEXT, and the
		// nature icon gets a resource URI through EXTRA_DATA_URI.
		Bundle layoutData = new Bundle();
		layoutData.putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_stat_name);
		layoutData.putString(Control.Intents.EXTRA_TEXT, name);
		layoutDataList.add(layoutData);

		layoutData = new Bundle();
		layoutData.putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_stat_type);
		layoutData.putString(Control.Intents.EXTRA_DATA_URI, type);
		layoutDataList.add(layoutData);

		layoutData = new Bundle();
		layoutData.putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_stat_info);
		layoutData.putString(Control.Intents.EXTRA_TEXT, info);
		layoutDataList.add(layoutData);

		// Gauge view ids are resolved from these names, so the layout needs ids such as
		// sw_2_stat_hungry for the image and sw_2_stat_hungry_msg for its label.
		drawGraph(layoutDataList, "sw_2_stat_hungry", hungryPercent, hungryHappyTime);
		drawGraph(layoutDataList, "sw_2_stat_lonely", lonelyPercent, lonelyHappyTime);
		drawGraph(layoutDataList, "sw_2_stat_tired", tiredPercent, tiredHappyTime);
		drawGraph(layoutDataList, "sw_2_stat_dirty", dirtyPercent, dirtyHappyTime);

		
		showLayout(R.layout.sw_2_layout_pet_stat, layoutDataList.toArray(new Bundle[layoutDataList.size()]));
	}

	/**
	 * Picks one of three gauge styles in priority order. Any remaining happy time draws a
	 * happy-coloured circle with a time label. Otherwise a percent of 100 or more draws a
	 * max-coloured circle with the max label. Otherwise a pie wedge is drawn over the default
	 * background, labelled with the rounded percent.
	 */
	private void drawGraph(List<Bundle> layoutDataList, String refName, double percent, long happyTime) {
		// Resources.getIdentifier returns 0 when no id of that name exists in the package.
		int imageRefId = Res.getIdentifier(refName, "id", mContext.getPackageName());
		int msgRefId = Res.getIdentifier(refName + "_msg", "id", mContext.getPackageName());

		String message;

		// set graph layout
		Bitmap bitmap = Bitmap.createBitmap(GRAPH_SIZE, GRAPH_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		if (happyTime > 0) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Res.getColor(R.color.sw_stat_graph_happy_time_bg));

			canvas.drawCircle(GRAPH_SIZE / 2, GRAPH_SIZE / 2, GRAPH_SIZE / 2, paint);

			// Multiplying by 1000 treats happyTime as seconds; only the hour and minute parts of
			// the breakdown are used for the label.
			Map<TimeUnit, Long> times = DateLib.getDurationBreakdown(happyTime * 1000);
			long hour = times.get(TimeUnit.HOURS);
			long min = times.get(TimeUnit.MINUTES);

			String time;
			// Under an hour, minutes are rounded up to coarse steps. Under 5 shows the exact count
			// (3 gives "3m"), 6 to 10 gives "10m", 11 to 15 "15m", 16 to 30 "30m", 31 to 45 "45m",
			// and 46 or more "1h". From one hour up only whole hours show, e.g. 2 h 40 m gives
			// "2h".
			if (hour >= 1) {
				time = hour + "h";
			} else {
				if (min < 5) {
					time = min + "m";
				} else if (min == 5) {
					time = "5m";
				} else if (min <= 10) {
					time = "10m";
				} else if (min <= 15) {
					time = "15m";
				} else if (min <= 30) {
					time = "30m";
				} else if (min <= 45) {
					time = "45m";
				} else {
					time = "1h";
				}
			}

			message = Res.getString(R.string.sw_stat_happy, time);
		} else if (percent >= 100) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Res.getColor(R.color.sw_stat_graph_max_bg));

			canvas.drawCircle(GRAPH_SIZE / 2, GRAPH_SIZE / 2, GRAPH_SIZE / 2, paint);

			message = Res.getString(R.string.sw_stat_max);
		} else {
			Bitmap defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sw_graph_default);
			canvas.drawBitmap(defaultBitmap, 0, 0, null);

			// The chosen drawable's bitmap becomes a shader, so the wedge shows that image's
			// pixels; the cast requires the drawable to be a BitmapDrawable.
			Drawable graph = mContext.getResources().getDrawable(
					percent > DESIRE_DIVISION ? R.drawable.sw_graph_yellow : R.drawable.sw_graph_green);
			Shader shader = new BitmapShader(((BitmapDrawable) graph).getBitmap(), Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(shader);

			// Android angles run clockwise from 3 o'clock, so 270 starts at 12 o'clock and the
			// sweep is percent of a full turn, e.g. 25% sweeps 90 degrees; useCenter true closes
			// it into a pie wedge.
			canvas.drawArc(new RectF(0, 0, GRAPH_SIZE, GRAPH_SIZE), 270, 360 * (Double.valueOf(percent).floatValue() / 100),
					true, paint);

			// Math.round on a double rounds half up to a long, so 42.5 shows as "43%".
			message = Math.round(percent) + "%";
		}

		// set block graph data
		Bundle layoutData = new Bundle();
		// Both Bundles go into the caller's list and reach the watch only when drawStat sends the
		// whole list.
		layoutData.putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, msgRefId);
		layoutData.putString(Control.Intents.EXTRA_TEXT, message);
		layoutDataList.add(layoutData);

		layoutData = new Bundle();
		layoutData.putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, imageRefId);
		layoutData.putByteArray(Control.Intents.EXTRA_DATA, BitmapLib.bitmapToByteArray(bitmap));
		layoutDataList.add(layoutData);
	}
	
	/**
	 * Looks the pet up through the game controller; a null result makes init leave the screen.
	 */
	private GamePet sendToGameGetPet(int petId) {
		return GameCtrl.PET.getPet(petId);
	}
}
