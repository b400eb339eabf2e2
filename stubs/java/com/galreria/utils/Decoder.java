/*
 * Stand-in for the asset decoder, which is not rebuilt here: it hands the bytes back unchanged,
 * and the placeholder art in assets is stored plain.
 */
package com.galreria.utils;

public class Decoder {
    public static final String KEY = "";

    public static byte[] decode(byte[] data, String key) {
        return data;
    }
}
