package com.eldanex.commerce.utils;

import android.content.Context;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.service.SensitiveUpdateService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Sensitive-word check by a DFA (a tree of characters) built from the word file that
 * SensitiveUpdateService keeps in filesDir/illegal.lib, one word a line.
 */
public final class SensitivewordFilter implements SensitivewordFilterInterface {

	private static SensitivewordFilter sInstance;

	/** Root of the word tree: character to child node; a node holding END closes a word. */
	private volatile Map<Object, Object> mWordTree = new HashMap<Object, Object>();

	private static final Object END = new Object();

	private SensitivewordFilter() {
	}

	public static synchronized SensitivewordFilter getInstance() {
		if (sInstance == null) {
			sInstance = new SensitivewordFilter();
			sInstance.initWords();
		}
		return sInstance;
	}

	/** (Re)builds the tree from the word file; a missing file gives an empty tree. */
	public void initWords() {
		Context context = LiveApplication.getInstance();
		File file = new File(context.getFilesDir(), SensitiveUpdateService.FILE_NAME);
		Map<Object, Object> tree = new HashMap<Object, Object>();
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					addWord(tree, line.trim());
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				CloseUtils.close(reader);
			}
		}
		mWordTree = tree;
	}

	@SuppressWarnings("unchecked")
	private static void addWord(Map<Object, Object> tree, String word) {
		if (word.length() == 0) {
			return;
		}
		Map<Object, Object> node = tree;
		for (int i = 0; i < word.length(); i++) {
			Character c = word.charAt(i);
			Map<Object, Object> next = (Map<Object, Object>) node.get(c);
			if (next == null) {
				next = new HashMap<Object, Object>();
				node.put(c, next);
			}
			node = next;
		}
		node.put(END, END);
	}

	@Override
	public boolean isContainSensitiveWord(String txt) {
		if (txt == null) {
			return false;
		}
		Map<Object, Object> tree = mWordTree;
		for (int i = 0; i < txt.length(); i++) {
			if (matchAt(tree, txt, i)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a word of the tree starts at position start of txt. */
	@SuppressWarnings("unchecked")
	private static boolean matchAt(Map<Object, Object> tree, String txt, int start) {
		Map<Object, Object> node = tree;
		for (int i = start; i < txt.length(); i++) {
			node = (Map<Object, Object>) node.get(txt.charAt(i));
			if (node == null) {
				return false;
			}
			if (node.containsKey(END)) {
				return true;
			}
		}
		return false;
	}
}
