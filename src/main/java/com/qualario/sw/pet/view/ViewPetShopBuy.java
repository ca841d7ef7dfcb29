/*
 * Shows one shop product as an image, a label, a price and a buy button, inflated from a layout
 * and optionally filled from XML attributes. The buy button starts disabled, and setEnabled on
 * this view switches it on or off as well. Its clicks go to the listener set with
 * setOnBuyClickListener. That listener receives this whole view, so it can read the product id and
 * name stored on it.
 */
package com.qualario.sw.pet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualario.sw.pet.R;

public class ViewPetShopBuy extends FrameLayout {
	private ImageView ivImage;
	private TextView tvLabel;
	private TextView tvPrice;
	private ImageView ibBuy;
	
	private String productId;
	private String productName;
	private OnClickListener onBuyClickListener;
	/**
	 * Holds this view so the anonymous click listener can pass it, rather than the tapped button,
	 * to the buy listener.
	 */
	private ViewPetShopBuy buyView;
	
	private OnClickListener onAbstractBuyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks that arrive before a listener is set are dropped.
			if(onBuyClickListener != null) {
				onBuyClickListener.onClick(buyView);
			}
		}
	};

	public ViewPetShopBuy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		buyView = this;

		inflate(context, R.layout.view_pet_shop_buy, this);

		ivImage = (ImageView)findViewById(R.id.view_pet_shop_buy_image);
		tvLabel = (TextView)findViewById(R.id.view_pet_shop_buy_label);
		tvPrice = (TextView)findViewById(R.id.view_pet_shop_buy_price);

		ibBuy = (ImageView)findViewById(R.id.view_pet_shop_buy_buy);
		ibBuy.setOnClickListener(onAbstractBuyClickListener);
		// The button stays disabled until a caller enables this view, so taps before then reach no
		// listener.
		ibBuy.setEnabled(false);

		// Each attribute is applied only when it is present and usable: the image needs a resource
		// id other than -1, and the label and price must be non-empty.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPetShopBuy);
			if (a.hasValue(R.styleable.ViewPetShopBuy_image)) {
				int image = a.getResourceId(R.styleable.ViewPetShopBuy_image, -1);
				if (image != -1) {
					setImage(image);
				}
			}
			if (a.hasValue(R.styleable.ViewPetShopBuy_label)) {
				String label = a.getString(R.styleable.ViewPetShopBuy_label);
				if (!TextUtils.isEmpty(label)) {
					setLabel(label);
				}
			}
			if (a.hasValue(R.styleable.ViewPetShopBuy_price)) {
				String price = a.getString(R.styleable.ViewPetShopBuy_price);
				if (!TextUtils.isEmpty(price)) {
					setPrice(price);
				}
			}
			// Returns the TypedArray to its pool once all three values have been read.
			a.recycle();
		}
	}

	public ViewPetShopBuy(Context context) {
		this(context, null);
	}

	public ViewPetShopBuy(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Keeps the buy button's enabled state in step with this view's.
		ibBuy.setEnabled(enabled);
	}
	
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setImage(int resId) {
		ivImage.setImageResource(resId);
	}
	
	public void setLabel(CharSequence text) {
		tvLabel.setText(text);
	}
	
	public void setPrice(CharSequence text) {
		tvPrice.setText(text);
	}

	public void setOnBuyClickListener(OnClickListener listener) {
		onBuyClickListener = listener;
	}
}
