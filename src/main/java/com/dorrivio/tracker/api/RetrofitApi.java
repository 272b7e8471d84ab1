/*
 * Builds a Retrofit client for the caller lookup server and returns an unexecuted call for one
 * number, which the caller runs with execute or enqueue.
 */
package com.dorrivio.tracker.api;

import com.dorrivio.tracker.model.ResponseModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The caller lookup server. Its base URL is the system property "lookup.url", on this machine by
 * default.
 */
public class RetrofitApi {
    public static final String DEFAULT_URL = "http://localhost:8080/";

    interface LookupService {
        @GET("lookup")
        Call<ResponseModel> lookup(@Query("number") String number);
    }

    public static Call<ResponseModel> lookupNumber(String number) {
        // A new client is built on every call, so a change to the lookup.url property takes effect
        // on the next lookup.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("lookup.url", DEFAULT_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(LookupService.class).lookup(number);
    }
}
