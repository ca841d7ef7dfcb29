/*
 * Compound view that pairs a text label with an image whose selected state is the switched flag.
 * The label and the initial state can come from XML attributes. isSwitched reads the flag straight
 * back from the image, so no separate field holds it.
 */
package com.qualario.sw.pet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualario.sw.pet.R;

public class ViewSwitchableText extends FrameLayout {

	private TextView tvLabel;
	private ImageView ivSwitch;

	public ViewSwitchableText(Context context) {
		this(context, null);
	}

	public ViewSwitchableText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewSwitchableText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, R.layout.view_switchable_text, this);

		tvLabel = (TextView) findViewById(R.id.view_switchable_text_label);
		ivSwitch = (ImageView) findViewById(R.id.view_switchable_text_switch);

		// attrs is null when the view is built from code, which leaves the layout's own defaults
		// in place.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewSwitchableText);

			// index 0: label text
			if (typedArray.hasValue(R.styleable.ViewSwitchableText_label)) {
				String label = typedArray.getString(R.styleable.ViewSwitchableText_label);

				// An empty label is skipped, so the layout's own text stays.
				if (!TextUtils.isEmpty(label)) {
					setLabel(label);
				}
			}

			// index 1: initial switched state
			if (typedArray.hasValue(R.styleable.ViewSwitchableText_switched)) {
				boolean switched = typedArray.getBoolean(R.styleable.ViewSwitchableText_switched, false);

				setSwitched(switched);
			}

			// Releases the typed array once both attributes have been read.
			typedArray.recycle();
		}
	}

	public void setLabel(String text) {
		tvLabel.setText(text);
	}

	/**
	 * The image's selected state drives both its look and the value isSwitched returns.
	 */
	public void setSwitched(boolean switched) {
		ivSwitch.setSelected(switched);
	}

	public boolean isSwitched() {
		return ivSwitch.isSelected();
	}

}
