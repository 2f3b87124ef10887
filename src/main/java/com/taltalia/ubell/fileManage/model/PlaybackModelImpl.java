/*
 * Empty model for PlaybackContract; the presenter drives playback through the player singletons.
 */
package com.taltalia.ubell.fileManage.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.fileManage.contract.PlaybackContract;

public class PlaybackModelImpl extends BaseModel2 implements PlaybackContract.PlaybackModel {


}
