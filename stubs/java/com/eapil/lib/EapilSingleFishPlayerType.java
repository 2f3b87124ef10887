// Stand-in for the Eapil panoramic (fisheye) renderer SDK (com.eapil.lib), which no registry here
// serves. A renderer is not rebuilt: this takes the settings the player hands it and draws a plain
// frame, so that the player code runs.
package com.eapil.lib;

/** How a single fisheye image is shown. */
public enum EapilSingleFishPlayerType {
    SINGLEFISH_BALL_MODE,
    SINGLEFISH_BOWL_MODE
}
