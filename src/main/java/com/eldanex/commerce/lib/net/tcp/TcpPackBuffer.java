package com.eldanex.commerce.lib.net.tcp;

import com.eldanex.commerce.lib.encrypt.CipherType;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Framing of the room servers' TCP packets: each frame is a u32 little-endian length followed by
 * that many bytes, the payload encrypted with the cipher and key given.
 */
public class TcpPackBuffer {

    private final SecretKeySpec key;
    private final CipherType cipherType;

    private TcpPackBuffer(byte[] key, CipherType cipherType) {
        this.key = new SecretKeySpec(key, cipherType.algorithm);
        this.cipherType = cipherType;
    }

    /** A buffer for the C servers' protocols. */
    public static TcpPackBuffer newCProtocolsInstance(byte[] key, CipherType cipherType) {
        return new TcpPackBuffer(key, cipherType);
    }

    /** The frame carrying the payload. */
    public byte[] pack(byte[] payload) {
        byte[] body = crypt(Cipher.ENCRYPT_MODE, payload);
        byte[] frame = new byte[4 + body.length];
        for (int i = 0; i < 4; i++) {
            frame[i] = (byte) (body.length >> (8 * i));
        }
        System.arraycopy(body, 0, frame, 4, body.length);
        return frame;
    }

    /** The payload of the next frame of the stream, or null when the stream ends before one. */
    public byte[] readPack(InputStream in) throws IOException {
        byte[] header = new byte[4];
        int first = in.read();
        if (first < 0) {
            return null;
        }
        header[0] = (byte) first;
        DataInputStream data = new DataInputStream(in);
        data.readFully(header, 1, 3);
        int length = (header[0] & 0xFF) | (header[1] & 0xFF) << 8 | (header[2] & 0xFF) << 16 | (header[3] & 0xFF) << 24;
        if (length < 0) {
            throw new EOFException("bad frame length " + length);
        }
        byte[] body = new byte[length];
        data.readFully(body);
        return crypt(Cipher.DECRYPT_MODE, body);
    }

    private byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(cipherType.transformation);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(cipherType + " failed", e);
        }
    }
}
