/*
 * Starts gallery pick, camera capture and system crop activities, and handles the image files they
 * produce. Each start method returns at once, and the outcome arrives later in onActivityResult.
 * startPhotoCrop writes a PNG into a file it creates first. readPictureDegree, rotateBitmap and
 * writeBitmapToPath straighten a photo by its EXIF orientation and save it as PNG.
 */
package com.eldanex.commerce.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picking, shooting and cropping photos for the head image. Results come back to the activity's
 * onActivityResult with the request codes below.
 */
public final class MediaUtils {

	/**
	 * Request codes passed to startActivityForResult: 101 for pick, 102 for capture and 103 for
	 * crop.
	 */
	private static final int REQUESTCODE_PICK = 101;
	private static final int REQUESTCODE_CAPTURE = 102;
	private static final int REQUESTCODE_CROP = 103;

	/** Where taken, rotated and cropped photos are written. */
	public static final String KELE_PHOTOS_DIR = Environment.getExternalStorageDirectory() + File.separator + "kele" + File.separator + "photos";

	private MediaUtils() {
	}

	public static void pickFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUESTCODE_PICK);
	}

	/** Starts the camera writing to dir/fileName and returns that file's Uri. */
	public static Uri startTakePhoto(Activity activity, String dir, String fileName) {
		new File(dir).mkdirs();
		// The same file Uri goes to the camera as EXTRA_OUTPUT and back to the caller, so the
		// caller knows where the full-size photo is written.
		Uri uri = Uri.fromFile(new File(dir, fileName));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, REQUESTCODE_CAPTURE);
		return uri;
	}

	/** Starts the system crop of src with the given aspect and output size into dir/fileName. */
	public static void startPhotoCrop(Activity activity, Uri src, int aspectX, int aspectY, int outputX, int outputY,
			String dir, String fileName) throws IOException {
		File out = new File(dir, fileName);
		new File(dir).mkdirs();
		// The output file exists before the crop starts, so the crop screen has a target; an
		// existing file is reused.
		if (!out.exists() && !out.createNewFile()) {
			throw new IOException("cannot create " + out);
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// With return-data false the cropped image is not put in the result Intent but written to
		// the EXTRA_OUTPUT file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		activity.startActivityForResult(intent, REQUESTCODE_CROP);
	}

	/** The rotation the picture's EXIF orientation asks for: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				// Any other value, including flipped orientations and a missing tag, counts as 0.
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap rotateBitmap(String path, int degree) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// At 90 or 270 degrees width and height swap, so a 4000x3000 photo becomes 3000x4000; the
		// filter flag smooths the result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static boolean writeBitmapToPath(Bitmap bitmap, String dir, String fileName) {
		if (bitmap == null) {
			return false;
		}
		new File(dir).mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// PNG is lossless, so quality 100 has no effect. An unwritable path throws
			// FileNotFoundException, an IOException, and yields false.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
