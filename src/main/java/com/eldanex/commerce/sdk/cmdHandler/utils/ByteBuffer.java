/*
 * Keeps two separate modes in one class: a writer appends to out and has no data, so every read on
 * it fails in need, while a reader walks data with position and has no out, so it must not be
 * written to. Multi-byte values are built byte by byte, least significant first, in both
 * directions. The static string helpers sit on readShort/read and writeShort/write, so a string
 * written by one side comes back whole on the other.
 */
package com.eldanex.commerce.sdk.cmdHandler.utils;

import com.eldanex.commerce.sdk.cmdHandler.pack.PackConstants;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Little-endian packet buffer: ByteBuffer() writes, ByteBuffer(byte[]) reads. Strings travel as
 * [u16 length][GB2312 bytes]. Reads past the end throw EOFException.
 */
public class ByteBuffer {
	private ByteArrayOutputStream out;
	private byte[] data;
	private int position;

	public ByteBuffer() {
		out = new ByteArrayOutputStream();
	}

	public ByteBuffer(byte[] data) {
		this.data = data;
	}

	/**
	 * Runs before any byte is touched, so a failed read leaves position where it was.
	 */
	private void need(int count) throws IOException {
		if (data == null || position + count > data.length) {
			throw new EOFException("ByteBuffer underflow");
		}
	}

	public byte readByte() throws IOException {
		need(1);
		return data[position++];
	}

	public short readShort() throws IOException {
		need(2);
		// Low byte first: bytes 0x34, 0x12 give 0x1234. The cast keeps the sign, so callers mask
		// with 0xFFFF for unsigned values.
		int value = (data[position] & 0xFF) | ((data[position + 1] & 0xFF) << 8);
		position += 2;
		return (short) value;
	}

	public int readInt() throws IOException {
		need(4);
		int value = 0;
		// Starts at the highest-addressed byte and shifts left each round, so data[position] lands
		// in the low byte: 01 00 00 00 gives 1.
		for (int i = 3; i >= 0; i--) {
			value = (value << 8) | (data[position + i] & 0xFF);
		}
		position += 4;
		return value;
	}

	public long readLong() throws IOException {
		need(8);
		long value = 0;
		for (int i = 7; i >= 0; i--) {
			// The 0xFFL mask widens each byte to long before the OR, so a negative byte cannot
			// fill the upper bits with ones.
			value = (value << 8) | (data[position + i] & 0xFFL);
		}
		position += 8;
		return value;
	}

	public void read(byte[] buffer, int offset, int length) throws IOException {
		need(length);
		System.arraycopy(data, position, buffer, offset, length);
		position += length;
	}

	public void writeByte(byte value) {
		out.write(value);
	}

	public void writeShort(short value) {
		// ByteArrayOutputStream.write keeps only the low 8 bits of its int, so writing value and
		// then value >> 8 emits the low byte and then the high byte.
		out.write(value);
		out.write(value >> 8);
	}

	public void writeInt(int value) {
		for (int i = 0; i < 4; i++) {
			out.write(value >> (8 * i));
		}
	}

	public void writeLong(long value) {
		for (int i = 0; i < 8; i++) {
			out.write((int) (value >> (8 * i)));
		}
	}

	public void write(byte[] buffer, int offset, int length) {
		out.write(buffer, offset, length);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	/**
	 * Reads [u16 length][GB2312 bytes]; trailing NUL bytes are dropped.
	 */
	public static String readGB2312String(ByteBuffer buffer) throws IOException {
		// Masked so lengths from 32768 to 65535 stay positive instead of giving a negative array
		// size.
		int length = buffer.readShort() & 0xFFFF;
		byte[] bytes = new byte[length];
		buffer.read(bytes, 0, length);
		// Only trailing NULs go; a NUL inside the text stays in the string.
		while (length > 0 && bytes[length - 1] == 0) {
			length--;
		}
		return new String(bytes, 0, length, PackConstants.PACK_ENCODE);
	}

	/**
	 * Writes a string the way readGB2312String reads it; null is written as an empty string.
	 */
	public static void writeGB2312String(ByteBuffer buffer, String value) throws UnsupportedEncodingException {
		// The prefix counts encoded bytes, not characters.
		byte[] bytes = value == null ? new byte[0] : value.getBytes(PackConstants.PACK_ENCODE);
		buffer.writeShort((short) bytes.length);
		buffer.write(bytes, 0, bytes.length);
	}

	/**
	 * The 64 bits of value read as an unsigned number, e.g. -1 gives 18446744073709551615.
	 */
	public static BigDecimal readUnsignedLong(long value) throws IOException {
		// Clears the sign bit, then sets bit 63 on the BigInteger, where it adds 2^63 instead of
		// making the number negative: Long.MIN_VALUE gives 0, then 9223372036854775808.
		BigInteger unsigned = BigInteger.valueOf(value & Long.MAX_VALUE);
		if (value < 0) {
			unsigned = unsigned.setBit(63);
		}
		return new BigDecimal(unsigned);
	}
}
