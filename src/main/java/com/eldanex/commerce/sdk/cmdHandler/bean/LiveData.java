package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

/**
 * Media address of a live room, from the "live_data" string
 * (MicType=2&CmsAddr=a.b.c.d&CmsPort=n&MicIndex=n&AudioChannelID=n&VideoChannelID=n).
 */
public class LiveData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String micType;
	public String cmsAddr;
	public String cmsPort;
	public String micIndex;
	public String audioChannelID;
	public String videoChannelID;
}
