/*
 * The first instance reads the typeface from assets and keeps it in a static field, so later
 * instances in any context reuse that one Typeface without reading the file again.
 */
package com.MelteVel.TryOn.util.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Piximisa face from assets/fonts, loaded once.
 */
public class PiximisaTextView extends TextView {

	private static Typeface piximisa;

	public PiximisaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (piximisa == null) {
			piximisa = Typeface.createFromAsset(context.getAssets(), "fonts/Piximisa.ttf");
		}
		setTypeface(piximisa);
	}
}
