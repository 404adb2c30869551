/*
 * Holds one server's port, address, serverId and ispType, either left at defaults or filled from a
 * JSON object.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

public class Cqs extends BaseBean implements Serializable {

	private static final long serialVersionUID = 16846456l;
	public int port;
	public String address;
	public int serverId;
	public int ispType;

	public Cqs() {

	}

	/**
	 * Reads each field by its matching JSON key through the inherited BaseBean getInt and
	 * getString helpers.
	 */
	public Cqs(JSONObject json) {
		port = getInt(json, "port");
		address = getString(json, "address");
		serverId = getInt(json, "serverId");
		ispType = getInt(json, "ispType");
	}
	
	

}
