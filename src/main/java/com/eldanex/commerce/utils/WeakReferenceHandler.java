package com.eldanex.commerce.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly and drops messages once the owner is gone.
 */
public abstract class WeakReferenceHandler<T> extends Handler {

	private final WeakReference<T> mReference;

	public WeakReferenceHandler(T owner, Looper looper) {
		super(looper);
		mReference = new WeakReference<T>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		T owner = mReference.get();
		if (owner != null) {
			handleMessage(owner, msg);
		}
	}

	protected abstract void handleMessage(T owner, Message msg);
}
