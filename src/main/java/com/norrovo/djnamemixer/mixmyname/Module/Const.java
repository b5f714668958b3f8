/*
 * Static fields that screens read and write to share their selections; the ints start at row 0,
 * the aecho strings start null.
 */
package com.norrovo.djnamemixer.mixmyname.Module;

/**
 * Selections shared between the screens: the ticked rows of the delay and music 1 lists, and the
 * parameters of ffmpeg's aecho filter (in_gain:out_gain:delays:decays) that the voice screens apply.
 */
public class Const {
    public static int delaypos = 0;
    public static int musicfilepos = 0;
    public static String inGain, outGain, delays, decays;
}
