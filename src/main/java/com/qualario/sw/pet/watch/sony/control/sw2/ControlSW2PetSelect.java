/*
 * Walks the user through picking a new pet in three steps tracked by mStep: a selection screen
 * with three pet slots, a detail screen for the tapped slot, and a confirm screen. On the detail
 * screen the positive button opens the confirm screen. On the confirm screen it asks GameCtrl to
 * add a pet of the chosen nature and opens the home control if that succeeds. The negative button
 * steps back one screen. The detail screen is drawn as one bitmap by inflating an Android layout
 * offscreen, while the other screens send layout references with text, image URIs or bitmap bytes.
 * The chosen Nature is kept in mNature so that later steps and the back step reuse it.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.game.nature.Nature;
import com.qualario.sw.pet.game.preference.NatureConfig;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;
import com.threeword.lib.graphics.BitmapLib;
import com.threeword.lib.util.LogLib;

public class ControlSW2PetSelect extends ControlSW2Extends {

	private static final String TAG = ControlSW2PetSelect.class.getSimpleName();

	/**
	 * Indexed by Nature.getIdx(), so a nature index must be 0 to 2. This array and mMessageBgResId
	 * share that index, pairing each background color with a speech balloon drawable.
	 */
	private int[] mColorResId = { R.color.sw_select_bg_melky, R.color.sw_select_bg_lucky, R.color.sw_select_bg_duraky };
	private int[] mMessageBgResId = { R.drawable.sw_img_textballoon_3, R.drawable.sw_img_textballoon_3,
			R.drawable.sw_img_textballoon_2 };
	private Nature mNature;
	/**
	 * Current screen; the positive and negative buttons act on it, and on the Select screen both
	 * do nothing.
	 */
	private PetSelectStep mStep;

	public ControlSW2PetSelect(Context context, String hostAppPackageName, ControlManagerSW2 controlManager,
			Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);
		init();
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);

		if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			switch (event.getLayoutReference()) {
			// The three slots map to nature indexes 0, 1 and 2 for NatureConfig.getNature.
			case R.id.sw_2_select_pet_0:
				setLayoutSelectDetail(0);
				break;
			case R.id.sw_2_select_pet_1:
				setLayoutSelectDetail(1);
				break;
			case R.id.sw_2_select_pet_2:
				setLayoutSelectDetail(2);
				break;
			case R.id.sw_2_btn_positive:
				onPositive();
				break;
			case R.id.sw_2_btn_negative:
				onNegative();
				break;
			default:
				break;
			}
		}
	}

	private void onPositive() {
		switch (mStep) {
		case Detail:
			setLayoutSelectConfirm();
			break;
		case Confirm:
			sendToGameAddPet();
			break;
		default:
			break;
		}
	}

	private void onNegative() {
		switch (mStep) {
		case Detail:
			setLayoutSelect();
			break;
		case Confirm:
			// Rebuilds the detail screen for the nature kept from the detail step, looking it up
			// again by its getIdx().
			setLayoutSelectDetail(mNature.getIdx());
			break;
		default:
			break;
		}
	}

	private void init() {
		setLayoutSelect();
	}

	private void setLayoutSelect() {
		mStep = PetSelectStep.Select;

		Bundle[] datas = new Bundle[1];

		datas[0] = new Bundle();
		datas[0].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_view_indicator_common_title);
		datas[0].putString(Control.Intents.EXTRA_TEXT, Res.getString(R.string.sw_select_title));

		showLayout(R.layout.sw_2_layout_pet_select, datas);
	}

	private void setLayoutSelectDetail(int natureIndex) {
		mStep = PetSelectStep.Detail;

		// The result stays in mNature for the confirm step and for going back from it.
		mNature = NatureConfig.getNature(natureIndex);

		if (mNature != null) {

			Bundle[] datas = new Bundle[1];

			datas[0] = new Bundle();
			datas[0].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_select_detail_contents);
			// The whole detail content goes as one rendered bitmap in EXTRA_DATA rather than as
			// separate text and image updates.
			datas[0].putByteArray(Control.Intents.EXTRA_DATA, BitmapLib.bitmapToByteArray(getViewSelectDetail(mNature)));

			showLayout(R.layout.sw_2_layout_pet_select_detail, datas);
		} else {
			LogLib.d("ControlSW2PetSelect", "setLayoutSelectConfirm >>> Nature is null");
		}
	}

	private void setLayoutSelectConfirm() {
		mStep = PetSelectStep.Confirm;

		if (mNature != null) {

			Bundle[] datas = new Bundle[3];

			datas[0] = new Bundle();
			datas[0].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_view_indicator_common_title);
			datas[0].putString(Control.Intents.EXTRA_TEXT, mNature.getName().getString());

			datas[1] = new Bundle();
			datas[1].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_select_confirm_image);
			// The image is picked by resource name, "sw_img_" plus the nature's image name, and
			// sent as a drawable URI.
			datas[1].putString(Control.Intents.EXTRA_DATA_URI,
					Res.getDrawableResourceUriString("sw_img_" + mNature.getImgName()));

			datas[2] = new Bundle();
			datas[2].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_select_confirm_bg);
			// The background is a bitmap made from the nature's color resource, using the same
			// index as the detail screen.
			datas[2].putByteArray(Control.Intents.EXTRA_DATA,
					BitmapLib.bitmapToByteArray(Res.getBitmapFromColor(mColorResId[mNature.getIdx()])));

			showLayout(R.layout.sw_2_layout_pet_select_confirm, datas);
		} else {
			LogLib.d("ControlSW2PetSelect", "setLayoutSelectConfirm >>> Nature is null");
		}
	}

	private Bitmap getViewSelectDetail(Nature nature) {

		// The canvas is sized to the control's getWidth() by getHeight(), so the rendered detail
		// fills the display area.
		Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// Marks the bitmap with the default density.
		bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);

		LinearLayout layout = new LinearLayout(mContext);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getWidth(), getHeight());
		layout.setLayoutParams(layoutParams);
		// With a non-null root, inflate attaches the inflated views to that LinearLayout and
		// returns it, which makes the cast valid.
		layout = (LinearLayout) LinearLayout.inflate(mContext, R.layout.sw_2_view_pet_select_detail, layout);

		((TextView) layout.findViewById(R.id.sw_2_view_indicator_common_title)).setText(mNature.getName().getString());
		((ImageView) layout.findViewById(R.id.sw_2_select_detail_image)).setImageResource(Res
				.getDrawableResourceId("sw_img_" + mNature.getImgName()));
		((TextView) layout.findViewById(R.id.sw_2_select_detail_message)).setText(mNature.getDescript().getString());
		((TextView) layout.findViewById(R.id.sw_2_select_detail_message)).setTextColor(Res
				.getColor(mColorResId[mNature.getIdx()]));
		((TextView) layout.findViewById(R.id.sw_2_select_detail_message))
				.setBackgroundResource(mMessageBgResId[mNature.getIdx()]);
		((ImageView) layout.findViewById(R.id.sw_2_select_detail_type)).setImageResource(Res
				.getDrawableResourceId("sw_ic_" + mNature.getIconName()));
		((ImageView) layout.findViewById(R.id.sw_2_select_detail_bg)).setImageResource(mColorResId[mNature.getIdx()]);

		// An offscreen view has no size until it is measured and laid out. EXACTLY forces it to
		// the bitmap size, so draw covers the whole canvas instead of drawing nothing.
		layout.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));

		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		Canvas canvas = new Canvas(bmp);
		// Draws the view tree into bmp through the canvas.
		layout.draw(canvas);

		return bmp;

	}

	private void goToHome() {
		mControlManager.startControl(new Intent(mContext, ControlSW2Home.class));
	}

	private void sendToGameAddPet() {
		if (mNature != null) {
			// The pet is added by nature index. goToHome runs only when GameCtrl reports success;
			// otherwise the confirm screen stays.
			boolean isSucceed = GameCtrl.GAME.setAddPet("", mNature.getIdx());

			if (isSucceed) {
				goToHome();
			} else {
				LogLib.d(TAG, "sendToGameAddPet >>> Add pet failed");
			}
		} else {
			LogLib.d("ControlSW2PetSelect", "sendToGameAddPet >>> Nature is null");
		}
	}

	/**
	 * Screen order is Select, then Detail, then Confirm, and onPositive and onNegative move
	 * between them.
	 */
	private enum PetSelectStep {
		Select, Detail, Confirm,
	}
}
