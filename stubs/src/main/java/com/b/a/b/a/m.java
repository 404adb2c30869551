// Stand-in for the obfuscated image loader's queue processing order (com.b.a.b.a.m).
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum m {
	FIFO(QueueProcessingType.FIFO), LIFO(QueueProcessingType.LIFO);

	public final QueueProcessingType type;

	m(QueueProcessingType type) {
		this.type = type;
	}
}
