/*
 * Retrofit interface that posts an Envelope, which the Gson converter turns into the request body,
 * to the same four up-channel paths as UserApi.
 */
package com.taltalia.qvweb.userauth.api;

import com.taltalia.qvweb.userauth.bean.request.Envelope;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * JSON twin of UserApi: the same up-channel paths, with the Envelope written by Gson.
 */
public interface UserJsonApi {

    /**
     * As in UserApi, upChannel and upChannelForThird post to the same path.
     */
    @POST("auth/user;jus_duplex=up")
    Observable<ResponseBody> upChannel(@Body Envelope envelope);

    @POST("auth/nologin;jus_duplex=up")
    Observable<ResponseBody> upChannelForFreeLogin(@Body Envelope envelope);

    @POST("auth/user;jus_duplex=up")
    Observable<ResponseBody> upChannelForThird(@Body Envelope envelope);

    @POST("auth/user/deli;jus_duplex=up")
    Observable<ResponseBody> upChannelForDeli(@Body Envelope envelope);
}
