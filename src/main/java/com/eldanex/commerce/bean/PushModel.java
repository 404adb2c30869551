package com.eldanex.commerce.bean;

import com.eldanex.commerce.contant.PushConstant;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushModel extends BaseBean implements PushConstant {

	private static final String TAG = PushModel.class.getSimpleName();

	private static final long serialVersionUID = 1L;
	public int roomID = -1; // 房间ID
	public long userID = -1; // 旁观者ID
	public long anchorID = -1; // 主播ID
	public String meck = ""; // MECK
	public String anchorName = ""; // 主播昵称
	public String head = ""; // 主播头像
	public int type = -1; // 推送类型

	/**
	 * JSONException and NumberFormatException are caught and the constructor does not rethrow
	 * them. Fields set before the failure keep their values; the rest keep the defaults above.
	 */
	public PushModel(String s) {
		JSONObject o;
		try {
			o = new JSONObject(s);
			this.roomID = getInt(o, "rid");
			// The viewer id comes from UserManager, not from the payload. meck is never read and
			// stays "".
			this.userID = UserManager.getUserID();
			this.anchorID = Long.parseLong(getString(o, "senderUid"));
			this.type = getInt(o, "type");
			this.head = getString(o, "head");
			this.anchorName = getString(o, "nickname");
		} catch (JSONException e) {
			LogUtils.printStackTrace(e);
		} catch (NumberFormatException e) {
			LogUtils.printStackTrace(e);
		}
	}
}
