/*
 * Builds a vertical layout of debug buttons. The first group fires pet notifications or sets the
 * current pet's HP through singleton controllers. Below them sits a 4x4 grid with one button for
 * each configured item. Every grid button shares one listener, which passes the button id to the
 * inventory; that id equals the item's index in ItemConfig.getItems(), and the inventory uses the
 * item only if it reports it as usable.
 */
package com.qualario.sw.pet.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kg.lib337.display.Param;
import com.qualario.sw.pet.comm.GameCtrl;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.preference.ItemConfig;
import com.qualario.sw.pet.manager.NotiHelper;
import com.qualario.sw.pet.manager.NotiManager;
import com.qualario.sw.pet.watch.ProxyControl;

import java.util.List;
import java.util.Locale;

public class MainView extends LinearLayout {
	private ImageView iv;
	/**
	 * Every grid button shares this listener; because the view id is the item index, the handler
	 * needs no state of its own for each button.
	 */
	private OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBtnClick(v.getId());
		}
	};

	private static final int BTN_TXT_SIZE = 12;
	
	public ImageView getIv() {
		return iv;
	}

	public MainView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		Button btn = new Button(context);
		btn.setId(100);
		btn.setText("NOTI : START");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProxyControl.get().onSendNotificationStart();
			}
		});
		addView(btn);

		Button btn1 = new Button(context);
		btn1.setId(200);
		btn1.setText("NOTI : HP 5");
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameCtrl.TEST.setCurPetHp(5);
			}
		});
		addView(btn1);
		
		Button btn2 = new Button(context);
		btn2.setId(200);
		btn2.setText("NOTI : DEAD");
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProxyControl.get().onSendNotificationDead();
			}
		});
		addView(btn2);
		
		Button btn3 = new Button(context);
		btn3.setId(1000);
		btn3.setText("NOTI : Warning");
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These four buttons send the same image and sender through NotiManager and differ
				// only in NotificationType, title and message text.
				NotiManager.get().notification(NotiHelper.NotificationType.Warning, "pet/adult_cha1_dirty_1.png", "Warning", "Your pet is getting out of shape", "Melkey");
			}
		});
		addView(btn3);
		
		Button btn4 = new Button(context);
		btn4.setId(2000);
		btn4.setText("NOTI : Caution");
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotiManager.get().notification(NotiHelper.NotificationType.Caution, "pet/adult_cha1_dirty_1.png", "Caution", "Your pet's health is getting worse", "Melkey");
			}
		});
		addView(btn4);
		
		Button btn5 = new Button(context);
		btn5.setId(3000);
		btn5.setText("NOTI : Notice");
		btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotiManager.get().notification(NotiHelper.NotificationType.Notice, "pet/adult_cha1_dirty_1.png", "Notice", "New Egg is ready to roll", "Melkey");
			}
		});
		addView(btn5);
		
		Button btn6 = new Button(context);
		btn6.setId(4000);
		btn6.setText("NOTI : Normal");
		btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotiManager.get().notification(NotiHelper.NotificationType.Normal, "pet/adult_cha1_dirty_1.png", "Normal", "Your pet lays an egg", "Melkey");
			}
		});
		addView(btn6);
		// The item grid goes last, below the seven notification and HP buttons.
		addView(createBtns());
	}

	/**
	 * Builds rowMax rows of colMax buttons and reads the items in order with one running index, so
	 * the list must hold at least 16 entries; with fewer, items.get throws
	 * IndexOutOfBoundsException.
	 */
	private LinearLayout createBtns() {
		LinearLayout llBtns = new LinearLayout(getContext());
		llBtns.setOrientation(LinearLayout.VERTICAL);
		List<Item> items = ItemConfig.getItems();

		final int rowMax = 4, colMax = 4;
		int idx = 0;
		for (int i=0; i<rowMax; i++) {
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			Param.LMW();
			for (int k=0; k<colMax; k++) {
				Item item = items.get(idx);
				Button btn = new Button(getContext());
				// Each label uses the item's English name, whatever the device locale.
				btn.setText(item.getName().getString(Locale.ENGLISH));
				btn.setTextSize(BTN_TXT_SIZE);
				btn.setOnClickListener(btnListener);
				// Ids run from 0 to 15 across the rows; for example, row 1, column 2 gets idx
				// 1*4+2 = 6, and onBtnClick treats that id as the item index.
				btn.setId(idx);
				ll.addView(btn);
				idx++;
			}
			llBtns.addView(ll);
		}

		return llBtns;
	}

	private void onBtnClick(int id) {
		// The item is applied only when the inventory reports it usable; otherwise the click does
		// nothing.
		if(GameCtrl.INVENTORY.getItemUsable(id)) {
			GameCtrl.INVENTORY.setUseItem(id);
		}
	}

}
