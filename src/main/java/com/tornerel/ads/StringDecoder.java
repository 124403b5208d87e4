/*
 * A single static pass-through that string values are routed through; decode returns its input as
 * is, null included.
 */
package com.tornerel.ads;

/**
 * Hands every string back unchanged: the strings the code passes here are hidden
 * and stand blank, and no decoder is written for them.
 */
public class StringDecoder {
    public static String decode(String value) {
        return value;
    }
}
