/*
 * Animates a gift. The gift image is fetched through ImageLoader with this view as the listener
 * and scaled to 40x40. If the view is still running, the stars asset is loaded, a LoadStarsTask
 * starts and the play listener is told. draw renders a slice of the sprite list and of the
 * particle list, chosen by their sizes. Failed loads are retried a few times, then stopAnimation
 * clears running, drops the update task from TaskScheduler and notifies the end listener once. The
 * parent size fields are static, so all instances share the last values set.
 */
package com.eldanex.commerce.gift;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.lib.gif.TaskScheduler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Draws gift sprites and particles. The gift image arrives through onLoadingComplete, and load
 * failures come through onLoadingFailed.
 */
public class ShapeAnimView extends View implements SurfaceHolder.Callback, ImageLoadingListener {
	boolean ready = false;
	private GiftAnimCallback giftAnim;
	private GiftShapeAnimListener playListener;
	Bitmap giftBitmap;// 房间内显示的图像
	private OnShapeAnimEndListener endListener;
	ShapeUpdateTask updateTask;

	/**
	 * Set by setParentView and shared by every instance.
	 */
	static int parentWidth;// 根view的宽度
	static int parentHeight; // 根view的高度

	ArrayList<GiftShape> particles; // 粒子
	ShapePainter painter;

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (canvas != null) {
			// 动态显示的
			if (sprites != null) {
				int length = sprites.size();
				// 根据不同的动画类型，做不同的处理。
				if (length == frameCountB) { // 总粒子为109个， 为B类型，
					length = frameCountB - foreverFileNames.length;
				}
				else if (length == frameCountA) {
					length = frameCountA - pieceFileNames.length;
				}
				if (length > 0) {
					int startIndex = 0;

					int iterationLength = length;
					for (int m = startIndex; m < iterationLength; m++) {
						if (m >= sprites.size()) {
							break;
						}
						GiftShape sprite = sprites.get(m);
						sprite.draw(canvas);
					}
				}
			}

			if (particles != null && particles.size() > 0) {
				int startIndex = 0;
				// With exactly 117 particles the first 32 are skipped, drawing 85; otherwise all
				// are drawn.
				if (particles.size() == frameCountC) {

					startIndex = ShapeAnimView.startIndex;
				}
				for (int m = startIndex; m < particles.size(); m++) {
					GiftShape particle = particles.get(m);
					particle.draw(canvas);
				}
			}

		}
	}

	/**
	 * Scales each axis on its own, so a 120x80 bitmap asked for 60x60 gets factors 0.5 and 0.75; a
	 * null bitmap throws NullPointerException.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = newWidth / w;
		float scaleHeight = newHeight / h;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return sourceBitmap;
	}

	/**
	 * Returns -1 for null, empty or unparsable text, so "2.5" gives 2.5 and "abc" gives -1.
	 */
	static float parseFloatOrDefault(String fileName) {
		float scale = -1;
		if (!TextUtils.isEmpty(fileName)) {
			try {
				scale = Float.parseFloat(fileName);
			} catch (NumberFormatException e) {
			}
		}
		return scale;
	}

	/**
	 * Returns null when the asset cannot be opened or decoded.
	 */
	private Bitmap loadAssetBitmap(String fileName) {
		Bitmap bitmap = null;
		AssetManager am = getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	Bitmap tianBitmap;
	Bitmap changBitmap;
	Bitmap diBitmap;
	Bitmap jiuBitmap;

	private String[] pieceFileNames = new String[] {//
	"tian_9999.png", "chang_9999.png",//
			"di_9999.png", "jiu_9999.png" };
	Bitmap foreverBitmap;
	String[] foreverFileNames = new String[] {//
	"Forever_999.png" };
	/**
	 * These sizes tell draw which animation type a list belongs to.
	 */
	private final int frameCountA = 166;
	private final int frameCountB = 109;
	private final int frameCountC = 117;
	private static int startIndex = 32;

	/**
	 * 动画Bitmap初始化。
	 */
	public final void loadPieceBitmaps() {
		if (tianBitmap == null) {
			tianBitmap = scaleBitmap(loadAssetBitmap(pieceFileNames[0]), 60, 60);
		}
		if (changBitmap == null) {
			changBitmap = scaleBitmap(loadAssetBitmap(pieceFileNames[1]), 60, 60);
		}
		if (diBitmap == null) {
			diBitmap = scaleBitmap(loadAssetBitmap(pieceFileNames[2]), 60, 60);
		}
		if (jiuBitmap == null) {
			jiuBitmap = scaleBitmap(loadAssetBitmap(pieceFileNames[3]), 60, 60);
		}
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The bitmap is scaled even when stopped, but stars, the task and the listener run only
		// while running is true.
		giftBitmap = scaleBitmap(bitmap, 40, 40);
		if (running) {
			starsBitmap = loadAssetBitmap("fiexdgift_bg_stars.png");
			new LoadStarsTask(this).execute();
			if (playListener != null) {
				playListener.onShapeAnimPlay(giftAnim, giftBitmap);
			}
		}
	}

	/**
	 * Disk-cached only, so each load decodes the image again rather than reusing a memory copy.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)//
			.cacheOnDisk(true)//
			.build();
	private String imageUrl;
	String imageTag;

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Retries while the count is 0 to 3, so there are four retries and five attempts in all
		// before stopping; retries use the stored imageUrl, not imageUri.
		if (retryCount <= 3) {
			retryCount++;
			ImageLoader.getInstance().loadImage(imageUrl, imageOptions, this);
		}
		else {
			stopAnimation();
		}
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * The key and URL are kept so that retries and surfaceCreated load the same image.
	 */
	public final void loadImage(String key, String imageUrl) {
		imageTag = key;
		this.imageUrl = imageUrl;
		ImageLoader.getInstance().loadImage(imageUrl, imageOptions, this);
	}

	public final void loadForeverBitmap() {
		if (foreverBitmap == null) {
			foreverBitmap = scaleBitmap(loadAssetBitmap(foreverFileNames[0]), 150, 100);
		}
	}

	public ShapeAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void setOnShapeAnimEndListener(OnShapeAnimEndListener shapeAnimEndListener) {
		this.endListener = shapeAnimEndListener;
	}

	boolean isLoading = false;
	Context context;

	public ShapeAnimView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	boolean running;

	private void init() {
		// The view starts in the running state, so a completed load plays unless stopAnimation has
		// already run.
		running = true;

		updateTask = new ShapeUpdateTask(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ImageLoader.getInstance().loadImage(imageUrl, imageOptions, this);

	}

	public void setGiftAnim(GiftAnimCallback giftAnim) {
		this.giftAnim = giftAnim;
	}

	/**
	 * Synchronized and guarded by running, so the task removal and end callback happen at most
	 * once.
	 */
	final synchronized void stopAnimation() {
		if (running) {
			running = false;
			TaskScheduler.getInstance().removeTask(updateTask);

			if (endListener != null) {
				endListener.onShapeAnimEnd();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopAnimation();
	}

	public void setParentView(FrameLayout view) {
		if (view != null) {
			// Measured sizes are 0 until the view has been measured.
			parentHeight = view.getMeasuredHeight();
			parentWidth = view.getMeasuredWidth();
		}
	}

	public void setOnShapeAnimPlayListener(GiftShapeAnimListener playListener) {
		this.playListener = playListener;
	}

	Bitmap starsBitmap;

	private int retryCount = 0;
	float scale = 0;
	Matrix matrix = new Matrix();

	float angle = 0;

	private ArrayList<GiftShape> sprites;

	ArrayList<PointF> points;

	float speed = 0.0f;
}
