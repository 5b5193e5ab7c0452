/*
 * Each image keeps its own centre and scale in view pixels. The first draw after setImages or
 * loadImages places it, once the view has a width, and drawing in list order puts the frame over
 * the photo. Every touch event goes to the ScaleGestureDetector as well as to the drag logic, so a
 * pinch scales the dragged image or, when none is dragged, the image under the focus.
 */
package com.MelteVel.TryOn.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the photo filling the view and the frame centred over it. One finger drags the image under
 * it (the frame where it is hit, else the photo); a pinch scales that image.
 */
public class PhotoSortrView extends View {

	private final List<Img> images = new ArrayList<Img>();
	private final ScaleGestureDetector scaleDetector;
	private Img dragged;
	private float lastX, lastY;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						Img target = dragged != null ? dragged : imageAt(detector.getFocusX(), detector.getFocusY());
						if (target != null) {
							// getScaleFactor is the span ratio since the previous event, so the
							// factors multiply: three steps of 1.1 give about 1.33.
							target.scale *= detector.getScaleFactor();
							invalidate();
						}
						return true;
					}
				});
	}

	/**
	 * Index 0 is the photo, index 1 the frame; a null entry is left out.
	 */
	public void setImages(Context context, Bitmap[] bitmaps) {
		images.clear();
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				images.add(new Img(bitmaps[i], i == 0));
			}
		}
	}

	/**
	 * Places the images anew at the next draw.
	 */
	public void loadImages(Context context) {
		for (Img img : images) {
			img.placed = false;
		}
		invalidate();
	}

	public void unloadImages() {
		images.clear();
		dragged = null;
	}

	private Img imageAt(float x, float y) {
		Img hit = null;
		// Walks in draw order and keeps the last match, so the topmost image wins: the frame when
		// the point is inside its scaled box, otherwise the photo, which matches any point.
		for (Img img : images) {
			if (img.photo || img.contains(x, y)) {
				hit = img;
			}
		}
		return hit;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Img img : images) {
			img.draw(canvas, getWidth(), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = imageAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Two fingers or an active pinch don't drag. Moving one finger from y 100 to y 130
			// adds 30 to centerY.
			if (dragged != null && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				dragged.centerX += x - lastX;
				dragged.centerY += y - lastY;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragged = null;
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	private static class Img {
		final Bitmap bitmap;
		final boolean photo;
		boolean placed;
		float centerX, centerY, scale;

		Img(Bitmap bitmap, boolean photo) {
			this.bitmap = bitmap;
			this.photo = photo;
		}

		boolean contains(float x, float y) {
			return Math.abs(x - centerX) <= bitmap.getWidth() * scale / 2
					&& Math.abs(y - centerY) <= bitmap.getHeight() * scale / 2;
		}

		void draw(Canvas canvas, int width, int height) {
			if (!placed && width > 0) {
				centerX = width / 2f;
				centerY = height / 2f;
				// The larger ratio covers the view: a 1000-square photo in a 480 by 800 view gets
				// 0.8 and is drawn 800 wide, with 160 pixels off each side.
				float fill = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
				// The frame is shrunk to at most 80 percent of the view width but never enlarged:
				// a 600-pixel frame in a 480 view gets 384/600 = 0.64, while a 300-pixel frame
				// keeps 1.
				scale = photo ? fill : Math.min(1f, width * 0.8f / bitmap.getWidth());
				placed = true;
			}
			canvas.save();
			canvas.translate(centerX, centerY);
			canvas.scale(scale, scale);
			canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
			canvas.restore();
		}
	}
}
