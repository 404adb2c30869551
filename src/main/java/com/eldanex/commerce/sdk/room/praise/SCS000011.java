/*
 * Wire protobuf message holding a repeated list of DoLike entries at tag 1. ADAPTER decodes each
 * entry with DoLike.ADAPTER, and the message keeps an immutable copy of the list, so it cannot
 * change after build.
 */
package com.eldanex.commerce.sdk.room.praise;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

import okio.ByteString;

/**
 * Praise broadcast of the room proxy: the praises (hearts) given since the last one.
 */
public final class SCS000011 extends Message<SCS000011, SCS000011.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000011> ADAPTER = ProtoAdapter.newMessageAdapter(SCS000011.class);

  @WireField(
      tag = 1,
      adapter = "com.eldanex.commerce.sdk.room.praise.DoLike#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<DoLike> dl;

  public SCS000011(List<DoLike> dl, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // immutableCopyOf throws on a null list, so an absent list must be passed as an empty one, as
    // the builder's default is.
    this.dl = Internal.immutableCopyOf("dl", dl);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so edits through it leave this message unchanged.
    builder.dl = Internal.copyOf("dl", dl);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SCS000011, Builder> {
    public List<DoLike> dl = Internal.newMutableList();

    public Builder dl(List<DoLike> dl) {
      // Keeps the caller's list itself; the copy is made only when build runs.
      this.dl = dl;
      return this;
    }

    @Override
    public SCS000011 build() {
      return new SCS000011(dl, buildUnknownFields());
    }
  }
}
