/*
 * Defines the About screen's MVP roles: the presenter's loadVersion gives the view a version name
 * and then a build date, and the model adds nothing.
 */
package com.taltalia.ubell.me.contract;

/**
 * Function: 关于我们 接口
 */
public interface AboutContract
{
    interface View2 extends com.velvelix.mvpart.core.View2
    {
        void setVersionName(String versionName);

        void setBuildDate(String buildDate);
    }

    interface Model extends com.velvelix.mvpart.core.Model
    {
    }

    interface Presenter extends com.velvelix.mvpart.core.Presenter
    {
        void loadVersion();
    }
}
