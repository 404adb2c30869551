package com.eldanex.commerce.gift;

/**
 * Told once when a shape animation has ended.
 */
public interface OnShapeAnimEndListener {

	void onShapeAnimEnd();
}
