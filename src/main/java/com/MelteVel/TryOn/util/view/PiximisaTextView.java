package com.MelteVel.TryOn.util.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Piximisa face from assets/fonts.
 */
public class PiximisaTextView extends TextView {

	public PiximisaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Piximisa.ttf"));
	}
}
