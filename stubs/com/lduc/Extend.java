// Stand-in for the channel SDK's extras: the channel this build is for.
package com.lduc;

public class Extend {
    private static final Extend INSTANCE = new Extend();
    // The stand-in's own channel number.
    private static final int CHANNEL_TYPE = 7;

    public static Extend getInstance() { return INSTANCE; }

    public int getChannelType() { return CHANNEL_TYPE; }
}
