/*
 * An ImageView with only the two-argument constructor used when it is inflated from a layout.
 */
package com.MelteVel.TryOn.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageVIew extends ImageView {

	public CustomImageVIew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
