package com.eldanex.commerce.db;

import android.content.Context;

import com.eldanex.commerce.LiveApplication;

/**
 * Entry to the app database "live"; getInstance() hands out the one QiQiDbImpl, opened on the
 * application context at first use.
 */
public abstract class QiQiDb {

	private static QiQiDb sInstance;

	public static synchronized QiQiDb getInstance() {
		if (sInstance == null) {
			QiQiDb db = new QiQiDbImpl();
			db.init(LiveApplication.getInstance().getApplicationContext());
			sInstance = db;
		}
		return sInstance;
	}

	public abstract void init(Context context);

	public abstract QiQiDao open(QiQiDao.Dao dao);

	public abstract void destroy();
}
