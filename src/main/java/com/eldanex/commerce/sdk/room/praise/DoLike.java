/*
 * Wire protobuf message with one optional int32 field, num, at tag 1. ADAPTER encodes and decodes
 * it from the @WireField annotation, and unknownFields keeps tags it does not know so they survive
 * a re-encode.
 */
package com.eldanex.commerce.sdk.room.praise;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * One praise entry of a praise broadcast: num hearts.
 */
public final class DoLike extends Message<DoLike, DoLike.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<DoLike> ADAPTER = ProtoAdapter.newMessageAdapter(DoLike.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer num;

  public DoLike(Integer num, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.num = num;
  }

  @Override
  public Builder newBuilder() {
    // The builder starts with this message's num and unknown fields, so a message changed through
    // it keeps everything else it was decoded with.
    Builder builder = new Builder();
    builder.num = num;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<DoLike, Builder> {
    public Integer num;

    public Builder num(Integer num) {
      this.num = num;
      return this;
    }

    @Override
    public DoLike build() {
      return new DoLike(num, buildUnknownFields());
    }
  }
}
