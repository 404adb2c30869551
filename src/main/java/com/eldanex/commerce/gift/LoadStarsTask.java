package com.eldanex.commerce.gift;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Random;

/**
 * Builds the star particles bursting from the middle of the view off the UI thread, then hands them
 * to the view and starts its update task.
 */
public class LoadStarsTask extends AsyncTask<Void, Void, ArrayList<GiftShape>> {

	private static final int STAR_COUNT = 40;

	private final ShapeAnimView view;

	public LoadStarsTask(ShapeAnimView view) {
		this.view = view;
	}

	@Override
	protected ArrayList<GiftShape> doInBackground(Void... params) {
		ArrayList<GiftShape> stars = new ArrayList<GiftShape>();
		float centerX = (ShapeAnimView.parentWidth > 0 ? ShapeAnimView.parentWidth : view.getWidth()) / 2f;
		float centerY = (ShapeAnimView.parentHeight > 0 ? ShapeAnimView.parentHeight : view.getHeight()) / 2f;
		Random random = new Random();
		for (int i = 0; i < STAR_COUNT; i++) {
			double angle = 2 * Math.PI * i / STAR_COUNT;
			float speed = 4 + random.nextFloat() * 6;
			stars.add(new GiftShape(view.starsBitmap, centerX, centerY, (float) (Math.cos(angle) * speed),
					(float) (Math.sin(angle) * speed), 4 + random.nextInt(4)));
		}
		return stars;
	}

	@Override
	protected void onPostExecute(ArrayList<GiftShape> stars) {
		if (view.running) {
			view.particles = stars;
			view.post(view.updateTask);
		}
	}
}
