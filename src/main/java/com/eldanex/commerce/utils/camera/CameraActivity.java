/*
 * Shows a camera preview on a full-screen SurfaceView, opening the camera when the surface appears
 * and releasing it when the surface goes. A tap asks for a JPEG. onPictureTaken writes it to a
 * file named by the current milliseconds, sets RESULT_OK with that file's Uri only if writing
 * succeeded, and finishes either way.
 */
package com.eldanex.commerce.utils.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.eldanex.commerce.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own camera screen (used on devices whose system camera does not return the photo): a
 * full-screen preview; a tap takes the picture, saves it under MediaUtils.KELE_PHOTOS_DIR and
 * returns its file Uri as the result data.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, Camera.PictureCallback {

	private Camera mCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		surfaceView.setOnClickListener(this);
		setContentView(surfaceView);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opening fails when no camera exists or another app holds it; the catch then closes
			// the screen.
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
			// Releasing whenever the surface is torn down frees the camera for other apps while
			// this screen is not shown.
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Null after the surface is destroyed or opening failed, so taps then do nothing.
		if (mCamera != null) {
			mCamera.takePicture(null, null, this);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File dir = new File(MediaUtils.KELE_PHOTOS_DIR);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// If writing failed no result was set, so the caller gets RESULT_CANCELED.
		finish();
	}
}
