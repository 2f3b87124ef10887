/*
 * Holds a mutable static int that marks the single-screen video layout.
 */
package com.taltalia.ubell.video.constant;

public class VideoConstants {
    public static int SINGLE_SCREEN = 1; //单分屏
}
