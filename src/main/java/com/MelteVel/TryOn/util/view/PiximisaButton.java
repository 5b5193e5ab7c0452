/*
 * Marks the view clickable and centres its text both ways; the font is set by the PiximisaTextView
 * constructor it calls first.
 */
package com.MelteVel.TryOn.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A clickable PiximisaTextView with centred text.
 */
public class PiximisaButton extends PiximisaTextView {

	public PiximisaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setGravity(Gravity.CENTER);
	}
}
