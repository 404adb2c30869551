package com.eldanex.commerce.gift;

import android.graphics.Bitmap;

/**
 * Told when a shape animation starts playing, with the gift's image.
 */
public interface GiftShapeAnimListener {

	void onShapeAnimPlay(GiftAnimCallback giftAnim, Bitmap giftBitmap);
}
