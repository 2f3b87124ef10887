/*
 * Defines the playback screen's MVP pieces. The presenter starts a file on a MyGLSurfaceView and
 * offers play, pause, resume, stop, seek and sound toggling. The view receives formatted time
 * text, a progress value and callbacks for start, pause, stop and end. The model interface
 * declares no methods.
 */
package com.taltalia.ubell.fileManage.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public interface PlaybackContract {
    interface PlaybackModel extends Model {
    }

    interface PlaybackView extends View2 {
        void setSoundEnabled(boolean boo);

        void setCurrentTime(String substring);

        void setPlayProgress(int progress);

        void setTotalTime(String s);

        void onPlaybackEnd();

        void onPlaybackPaused();

        void onPlaybackStopped();

        void onPlaybackStarted();
    }

    interface PlaybackPresenter extends Presenter {
        void stop();

        void pause();

        void resume();

        void play();

        /**
         * Takes a percentage from 0 to 100 of the total duration.
         */
        void seek(int percent);

        void toggleSound();

        void startPlayback(String path, MyGLSurfaceView surfaceView);
    }
}
