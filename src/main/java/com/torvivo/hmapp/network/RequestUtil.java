/*
 * Serializes a map with fastjson into an OkHttp request body typed with the shared
 * OkHttpClassService.CONTENT_TYPE.
 */
package com.torvivo.hmapp.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.torvivo.network.service.OkHttpClassService;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtil {

    /**
     * The map as a UTF-8 JSON request body.
     */
    public static RequestBody getRequestBody(Context context, Map<Object, Object> map) {
        // Changing CONTENT_TYPE changes the content type of every body built here.
        return RequestBody.create(MediaType.parse(OkHttpClassService.CONTENT_TYPE), JSON.toJSONString(map));
    }
}
