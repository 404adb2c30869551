/*
 * Carries one room-proxy broadcast as a Wire protobuf message with two optional fields, playerId
 * at tag 1 and times at tag 2; ADAPTER encodes and decodes it, and Builder is how one is made or
 * copied.
 */
package com.eldanex.commerce.sdk.room.praise;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Silence broadcast of the room proxy: playerId may not speak for times.
 */
public final class SSC000015 extends Message<SSC000015, SSC000015.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SSC000015> ADAPTER = ProtoAdapter.newMessageAdapter(SSC000015.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long playerId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer times;

  /**
   * Both fields are boxed and stay null when the sender left them out.
   */
  public SSC000015(Long playerId, Integer times, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.playerId = playerId;
    this.times = times;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.playerId = playerId;
    builder.times = times;
    // Copying the unknown fields keeps tags this class does not know when a message is rebuilt and
    // sent on.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SSC000015, Builder> {
    public Long playerId;
    public Integer times;

    public Builder playerId(Long playerId) {
      this.playerId = playerId;
      return this;
    }

    public Builder times(Integer times) {
      this.times = times;
      return this;
    }

    @Override
    public SSC000015 build() {
      return new SSC000015(playerId, times, buildUnknownFields());
    }
  }
}
