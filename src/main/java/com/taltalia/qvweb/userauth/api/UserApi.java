/*
 * Retrofit interface whose four methods each post one raw body to an up-channel path and emit the
 * raw response. upChannel and upChannelForThird post to the same path and differ only in name.
 */
package com.taltalia.qvweb.userauth.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Up channel of the user server for XML envelopes. Each login mode posts to the path whose
 * ";jus_duplex=down" twin DownChannelManager polls, so that the reply arrives on that down channel
 * (matched by seq); the body of the up call itself is not read.
 */
public interface UserApi {

    @POST("auth/user;jus_duplex=up")
    Observable<ResponseBody> upChannel(@Body RequestBody body);

    @POST("auth/nologin;jus_duplex=up")
    Observable<ResponseBody> upChannelForFreeLogin(@Body RequestBody body);

    @POST("auth/user;jus_duplex=up")
    Observable<ResponseBody> upChannelForThird(@Body RequestBody body);

    @POST("auth/user/deli;jus_duplex=up")
    Observable<ResponseBody> upChannelForDeli(@Body RequestBody body);
}
