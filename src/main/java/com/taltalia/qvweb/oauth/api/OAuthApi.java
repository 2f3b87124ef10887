/*
 * Retrofit interface for the token endpoint. Both calls hit the same GET path and differ only in
 * the query parameters, such as grant_type, that the caller puts in the map.
 */
package com.taltalia.qvweb.oauth.api;

import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface OAuthApi {
    String SUB_URL = "/qvoauthv2/token";

    @GET(SUB_URL)
    Observable<GetTokenResp> getToken(@QueryMap Map<String, String> params);

    @GET(SUB_URL)
    Observable<GetTokenResp> refreshToken(@QueryMap Map<String, String> params);
}
