package com.eldanex.commerce.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One particle of a shape animation: a bitmap centred at (x, y) that moves by (dx, dy) and fades
 * by fade alpha steps per frame.
 */
public class GiftShape {

	private final Bitmap bitmap;
	private final Paint paint = new Paint();
	float x;
	float y;
	float dx;
	float dy;
	int alpha = 255;
	int fade;

	GiftShape(Bitmap bitmap, float x, float y, float dx, float dy, int fade) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.fade = fade;
	}

	/** Moves one frame on; false once the shape has faded out. */
	boolean step() {
		x += dx;
		y += dy;
		alpha = Math.max(0, alpha - fade);
		return alpha > 0;
	}

	public void draw(Canvas canvas) {
		if (bitmap != null && alpha > 0) {
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, paint);
		}
	}
}
