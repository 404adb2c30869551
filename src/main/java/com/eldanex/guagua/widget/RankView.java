/*
 * Ranking badge: it inflates three rank images and a gift image and, for each JSON message, shows
 * only the image matching its rank plus the gift picture loaded from a URL. Images are kept in a
 * list in rank order, so rank n maps to list index n - 1.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import com.eldanex.commerce.R;
import com.eldanex.commerce.data.parser.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankView extends RelativeLayout {

	public ImageView rankFirstImage;
	public ImageView rankSecondImage;
	public ImageView rankThirdImage;

	private ArrayList<ImageView> rankImages;
	public ImageView giftImage;

	public RankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public RankView(Context context) {
		super(context);
		initViews(context);
	}

	public RankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_airport, this);
		rankFirstImage = (ImageView) findViewById(R.id.rank_first_image);
		rankSecondImage = (ImageView) findViewById(R.id.rank_second_image);
		rankThirdImage = (ImageView) findViewById(R.id.rank_third_image);

		// List order is first, second, third, so index i matches rank i + 1.
		rankImages = new ArrayList<ImageView>();
		rankImages.add(rankFirstImage);
		rankImages.add(rankSecondImage);
		rankImages.add(rankThirdImage);
		giftImage = (ImageView) findViewById(R.id.rank_gift_image);
	}

	/**
	 * Reads "rank" (default -1) and "gifturl" from the message. Rank 2 shows only index 1, the
	 * second image. A missing rank or any value outside 1 to 3 hides all three.
	 */
	public final void bindRank(JSONObject message) {
		int rank = JsonUtils.optInt(message, "rank", -1);
		String giftUrl = JsonUtils.optString(message, "gifturl", null);
		for (int i = 0; i < rankImages.size(); i++) {
			if (i != rank - 1) {
				rankImages.get(i).setVisibility(View.GONE);
			} else {
				rankImages.get(i).setVisibility(View.VISIBLE);
			}

		}
		// The gift image is loaded through Universal Image Loader and then made visible, whatever
		// the rank.
		ImageLoader.getInstance().displayImage(giftUrl, giftImage);
		giftImage.setVisibility(View.VISIBLE);
	}
}
