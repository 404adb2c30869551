package com.eldanex.commerce.lib.encrypt;

/** Ciphers of the room servers' packets, by their javax.crypto transformation. */
public enum CipherType {
    /** AES as the C servers use it: the key's 16/24/32 bytes, ECB blocks, PKCS#7 padding. */
    AES_C("AES", "AES/ECB/PKCS5Padding");

    public final String algorithm;
    public final String transformation;

    CipherType(String algorithm, String transformation) {
        this.algorithm = algorithm;
        this.transformation = transformation;
    }
}
