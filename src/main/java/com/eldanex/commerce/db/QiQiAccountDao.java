/*
 * Keeps the signed-in user as one row of the account table via the inherited execute and query
 * calls. saveUser clears the table and inserts a single row; several other methods locate that row
 * through getUserID, which returns the first uid found. Logout-style updates blank token columns
 * but keep the row, so isLogin turns false while getUserID still returns the old uid. Every method
 * here catches its own exceptions, so failures show only as default results.
 */
package com.eldanex.commerce.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.lib.utils.ProtocolParser;

import org.json.JSONObject;

public class QiQiAccountDao extends QiQiDao {

	public QiQiAccountDao(SQLiteDatabase db) {
		super(db);
	}
	
	/**
	 * 保存用户信息
	 * 
	 * @param xmppid
	 */
	public void saveUser(LiveUserInfo xmppid) {
		// Deleting every row first keeps the table at one row, which getUserID depends on since it
		// reads a uid with no filter or ordering.
		if (xmppid != null) {
			try {
				String sql = "delete from account";
				execute(sql, new Object[0]);
				String sql_del = "insert into account (uid, password, nickname, authtoken, meck, guagua_authtoken, updatetime) values (?, ?, ?, ?, ?, ?, ?)";
				// The delete has already run when this insert is attempted; password is written
				// empty and updatetime gets the current epoch milliseconds.
				execute(sql_del, new Object[]{Long.valueOf(xmppid.guagua_id), "", xmppid.guagua_name, xmppid.authtoken, xmppid.meck, xmppid.guagua_authtoken, Long.valueOf(System.currentTimeMillis())});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * 保存用户信息
	 * 
	 * @param xmppid
	 */
	public void saveUserForPeriod(LiveUserInfo xmppid) {
		if (xmppid != null) {
			try {
				String sql_del = "update account set authtoken = ?, meck = ?, nickname = ?, updatetime = ? where uid = ?";
				// Writes an empty authtoken, so isLogin is false afterwards, while
				// guagua_authtoken and face keep their values.
				execute(sql_del, new Object[]{"", xmppid.meck, xmppid.guagua_name, Long.valueOf(System.currentTimeMillis()), getUserID()});
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 删除用户信息
	 */
	public void deleteUser(String userId) {
		try {
			// The uid arrives as text; SQLite applies numeric affinity when comparing it with the
			// integer uid column, so "123" matches a stored 123.
			String sql = "delete from account where uid = ?";
			execute(sql, new Object[]{userId});
		} catch (Exception e) {
		}
	}

	/**
	 * 清除用户信息,退出登录
	 */
	public void clearUser() {
		try {
			// Blanks every credential column but keeps uid, nickname and face, so getUserID and
			// getUser still find the row after logout.
			String sql = "update account set authtoken = '', meck = '', guagua_authtoken = '', password = '', updatetime = ? where uid = ?";
			execute(sql, new Object[]{Long.valueOf(System.currentTimeMillis()), getUserID()});
		} catch (Exception e) {
		}
	}

	/**
	 * 获取当前用户信息
	 * 
	 * @return
	 */
	public LiveUserInfo getUser() {
		Cursor cursor = null;
		LiveUserInfo user = null;

		try {
			String sql = "select * from account where uid = ?";
			cursor = query(sql, new String[]{getUserID()});

			// Returns null when no row matches, for example when getUserID gave an empty string.
			if (cursor.moveToFirst()) {
				user = new LiveUserInfo();
				user.guagua_id = cursor.getLong(cursor.getColumnIndex("uid"));
				user.meck = cursor.getString(cursor.getColumnIndex("meck"));
				user.guagua_name = cursor.getString(cursor.getColumnIndex("nickname"));
				user.authtoken = cursor.getString(cursor.getColumnIndex("authtoken"));
				user.guagua_authtoken = cursor.getString(cursor.getColumnIndex("guagua_authtoken"));
				user.face = cursor.getString(cursor.getColumnIndex("face"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * 获取当前登陆的用户id
	 * 
	 * @return
	 */
	public String getUserID() {
		Cursor cursor = null;
		String guagua_id = "";
		
		try {
			String sql = "select uid from account";
			cursor = query(sql, null);
			
			if (cursor.moveToFirst()) {
				guagua_id = cursor.getString(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return guagua_id;
	}


	/**
	 * 更新用户信息
	 * 
	 */
	public void updateUser(String resultJson, long uid) {
		try {
			// A malformed resultJson throws here and the update is skipped silently; otherwise
			// nickname, province and face are all overwritten with whatever getJsonStr returns for
			// each key.
			JSONObject jsonObject = new JSONObject(resultJson);
			String sql = "update account set nickname = ?, province = ?, face = ? where uid = ?";
			execute(sql, new Object[]{ProtocolParser.getJsonStr(jsonObject, "nickname"), ProtocolParser.getJsonStr(jsonObject, "province"), ProtocolParser.getJsonStr(jsonObject, "face"), Long.valueOf(uid)});
		} catch (Exception e) {
		}
	}
	
	/**
	 * 更新头像
	 * 
	 */
	public void updateUserFace(String face, long uid) {
		try {
			String sql = "update account set face = ? where uid = ?";
			execute(sql, new Object[]{face, Long.valueOf(uid)});
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取头像信息
	 * 
	 */
	public String getUserFace(long uid) {
		Cursor cursor = null;
		String face = "";

		try {
			String sql = "select face from account where uid = ?";
			cursor = query(sql, new String[]{String.valueOf(uid)});

			if (cursor.moveToFirst()) {
				face = cursor.getString(cursor.getColumnIndex("face"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return face;
	}
	
	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		Cursor cursor = null;
		try {
			String sql = "select * from account where uid = ?";
			cursor = query(sql, new String[]{getUserID()});
			
			// True only when authtoken, meck and guagua_authtoken are all non-empty, with
			// TextUtils.isEmpty treating null like an empty string; a missing row or any exception
			// gives false.
			if (cursor.moveToFirst()) {
				String token = cursor.getString(cursor.getColumnIndex("authtoken"));
				String guagua_authtoken = cursor.getString(cursor.getColumnIndex("guagua_authtoken"));
				String meck = cursor.getString(cursor.getColumnIndex("meck"));
				
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(meck)) {
					if (!TextUtils.isEmpty(guagua_authtoken)) {
						return true;
					}
				}
			}
			
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return false;
	}

}
