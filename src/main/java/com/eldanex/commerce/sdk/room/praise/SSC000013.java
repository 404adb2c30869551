/*
 * Wire protobuf message with one optional int64, playerId, at tag 1. ADAPTER decodes and encodes
 * it from the @WireField annotation, and tags it does not know are kept in unknownFields.
 */
package com.eldanex.commerce.sdk.room.praise;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Kick broadcast of the room proxy: playerId was kicked out of the room.
 */
public final class SSC000013 extends Message<SSC000013, SSC000013.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SSC000013> ADAPTER = ProtoAdapter.newMessageAdapter(SSC000013.class);

  /**
   * A Long, not a long, so a broadcast without the field gives null; unboxing that directly throws
   * NullPointerException.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long playerId;

  public SSC000013(Long playerId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.playerId = playerId;
  }

  @Override
  public Builder newBuilder() {
    // The builder starts from this message's playerId and unknown fields; build returns a new
    // message and leaves this one unchanged.
    Builder builder = new Builder();
    builder.playerId = playerId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SSC000013, Builder> {
    public Long playerId;

    public Builder playerId(Long playerId) {
      this.playerId = playerId;
      return this;
    }

    @Override
    public SSC000013 build() {
      return new SSC000013(playerId, buildUnknownFields());
    }
  }
}
