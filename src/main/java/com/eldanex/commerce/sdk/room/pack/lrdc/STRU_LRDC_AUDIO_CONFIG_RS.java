package com.eldanex.commerce.sdk.room.pack.lrdc;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * Answer of the room data center to the audio config query.
 */
public class STRU_LRDC_AUDIO_CONFIG_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
