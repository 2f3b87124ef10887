/*
 * Integer codes for render type and fisheye mounting; PlaybackVideoPlayer creates its renders with
 * PLAYTYPEOFCOMMON.
 */
package com.taltalia.qvplayer.publico.data;

/**
 * Render and fisheye install types; the values match QvPlayerCore's PLAY_TYPE_OF_* and
 * PLAY_FIX_TYPE_OF_* constants.
 */
public class QvPlayParams {
    public static final int PLAYTYPEOFCOMMON = 0;
    public static final int PLAYTYPEOFFISHEYES = 1;

    public static final int PLAYFIXTYPEOFWALLINSTALL = 0;
    public static final int PLAYFIXTYPEOFUPSIDEDOWNINSTALL = 1;
}
