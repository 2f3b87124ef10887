/*
 * Adapts a registration-response listener so that the wrapped listener receives only the account
 * ID from the response content.
 */
package com.taltalia.auth.impl;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

class DeviceManager$1 implements LoadListener<ThirdJoinRegisterResp> {

     LoadListener listener;@Override

     public void onResult(QvResult<ThirdJoinRegisterResp> result) {
                        listener.onResult(new QvResult<>(result.getResult().getContent().getAccountId()));
                    }

                }
