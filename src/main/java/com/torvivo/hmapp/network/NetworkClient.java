package com.torvivo.hmapp.network;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds Retrofit services (fastjson bodies, RxJava2 calls) on one shared OkHttpClient.
 * JSON objects keep the server's field order (the city list's letters).
 */
public class NetworkClient {

    /**
     * When set (at start, from the server setting), it replaces every base URL given to create.
     */
    public static String SERVER;

    private static NetworkClient mInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static synchronized NetworkClient getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkClient();
        }
        return mInstance;
    }

    public <T> T create(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(SERVER != null ? SERVER : baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(new Retrofit2ConverterFactory().setParserFeatures(new Feature[]{Feature.OrderedField}))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
