package com.eldanex.commerce.sdk.room.pack.rrdc;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * Video configuration of a room mic.
 */
public class STRU_RRDC_VIDEO_CONFIG_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
