/*
 * Callback through which an address query delivers the server entries found.
 */
package com.taltalia.service;

import com.taltalia.qvplayer.publico.entity.QvServerInfo;

public interface ServiceAddressCallback {
    void onQuery(QvServerInfo[] qvServerInfos);
}
