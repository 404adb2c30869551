package com.eldanex.commerce.sdk.room.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base of the room stack's server structs. serialize reads the struct's fields from the buffer in
 * wire order (little endian); a struct without fields reads nothing.
 */
public class BaseStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseStruct() {
	}

	public void serialize(ByteBuffer buf) throws IOException {
	}
}
