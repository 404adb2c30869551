/*
 * Wire protobuf message with no declared fields: every field read is kept as an unknown field.
 * Encoding, sizing, equality and hashing all work on those retained bytes alone.
 */
package com.eldanex.commerce.sdk.room.praise;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SCS000007 extends Message<SCS000007, SCS000007.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000007> ADAPTER = new ProtoAdapter_SCS000007();

  public SCS000007() {
    super(ADAPTER, ByteString.EMPTY);
  }

  public SCS000007(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copying the unknown fields into the builder lets build() reproduce an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof SCS000007 && unknownFields().equals(((SCS000007) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is still empty, so replace only inserts the prefix. The result is always
    // "SCS000007{}".
    builder.replace(0, 2, "SCS000007{");
    builder.append('}');
    return builder.toString();
  }

  public static final class Builder extends Message.Builder<SCS000007, Builder> {
    @Override
    public SCS000007 build() {
      return new SCS000007(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SCS000007 extends ProtoAdapter<SCS000007> {
    ProtoAdapter_SCS000007() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000007.class);
    }

    @Override
    public int encodedSize(SCS000007 value) {
      // The size is the byte length of the retained unknown fields, which matches what encode
      // writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000007 value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000007 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each tag is decoded with the raw adapter for its wire encoding and kept as an unknown
      // field, so unrecognised data survives a decode and re-encode.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      // Closes the length-delimited scope opened by beginMessage.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SCS000007 redact(SCS000007 value) {
      Builder builder = value.newBuilder();
      // Redaction drops all unknown fields, leaving an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
