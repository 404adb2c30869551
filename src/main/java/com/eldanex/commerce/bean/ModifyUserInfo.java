package com.eldanex.commerce.bean;

/**
 * Reply of user/modifyuserinfo.do; type tells what was changed: 1 name or signature, 2 gender.
 */
public class ModifyUserInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	public int type;

	public ModifyUserInfo(int type) {
		this.type = type;
	}
}
