/*
 * Wire protobuf message with a single optional int32, result, at tag 1. ADAPTER decodes and
 * encodes it from the @WireField annotation, and newBuilder and Builder carry result and the
 * unknown fields across in both directions.
 */
package com.eldanex.commerce.sdk.room.praise;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Answer of the room proxy login: result -1 means the user is banned from the room.
 */
public final class SSC000000 extends Message<SSC000000, SSC000000.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SSC000000> ADAPTER = ProtoAdapter.newMessageAdapter(SSC000000.class);

  /**
   * Boxed Integer: null when the field was absent on the wire, so test it for null, or compare
   * with equals, before unboxing it against -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer result;

  public SSC000000(Integer result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
  }

  @Override
  public Builder newBuilder() {
    // Copies result and the unknown fields, so build on an unchanged builder gives an equal
    // message.
    Builder builder = new Builder();
    builder.result = result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SSC000000, Builder> {
    public Integer result;

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    @Override
    public SSC000000 build() {
      return new SSC000000(result, buildUnknownFields());
    }
  }
}
