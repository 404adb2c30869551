// Stand-in for the iFlytek speech recogniser: keeps its parameters and recognises nothing.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

public class SpeechRecognizer {
	private final HashMap<String, String> parameters = new HashMap<String, String>();

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public void destroy() {
		parameters.clear();
	}
}
