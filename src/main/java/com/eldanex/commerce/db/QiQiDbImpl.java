/*
 * Extends QiQiDb around one QiQiDatabase built in init, which must run before open; open returns a
 * new QiQiAccountDao over the writable database for ACCOUNT and null for every other Dao value,
 * and destroy closes the helper.
 */
package com.eldanex.commerce.db;

import android.content.Context;

public class QiQiDbImpl extends QiQiDb {
	
	private QiQiDatabase mQiQiDatabase;

	@Override
	public void init(Context context) {
		if (mQiQiDatabase == null) {
			mQiQiDatabase = new QiQiDatabase(context);
		}
	}

	@Override
	public QiQiDao open(QiQiDao.Dao dao) {
		QiQiDao qiqidao = null;
		switch (dao) {
			case ACCOUNT:
				qiqidao = new QiQiAccountDao(mQiQiDatabase.getWritableDatabase());
				break;
			case SEARCH_HISTORY:
				break;
			case NOTICE_TYPE:
				break;
			case NOTICE_CATE:
				break;
			default:
				qiqidao = null;
				break;
		}
		return qiqidao;
	}

	@Override
	public void destroy() {
		if (mQiQiDatabase != null) {
			mQiQiDatabase.close();
		}
	}

}
