package com.eldanex.commerce.gift;

import java.util.ArrayList;

/**
 * The frame loop of a ShapeAnimView: moves its particles on, redraws, and ends the animation once
 * every particle has faded.
 */
public class ShapeUpdateTask implements Runnable {

	private static final long FRAME_DELAY = 40;

	private final ShapeAnimView view;

	public ShapeUpdateTask(ShapeAnimView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.running) {
			return;
		}
		boolean alive = false;
		ArrayList<GiftShape> particles = view.particles;
		if (particles != null) {
			for (GiftShape particle : particles) {
				alive |= particle.step();
			}
		}
		view.invalidate();
		if (alive) {
			view.postDelayed(this, FRAME_DELAY);
		} else {
			view.stopAnimation();
		}
	}
}
