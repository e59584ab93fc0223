/*
 * Retrofit interface for two POST endpoints. Each sends a request body, passes a token as the
 * "token" query parameter, and returns an RxJava Observable of the parsed response.
 */
package com.torvivo.hmapp.network;

import com.torvivo.hmapp.entity.CityInfoResponse;
import com.torvivo.hmapp.entity.CityListResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkService {

    @POST("app/city")
    Observable<CityInfoResponse> getCityInfo(@Body RequestBody requestBody, @Query("token") String token);

    @POST("app/city_token/list")
    Observable<CityListResponse> getCityList(@Body RequestBody requestBody, @Query("token") String token);
}
