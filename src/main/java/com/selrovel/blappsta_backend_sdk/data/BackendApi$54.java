/*
 * Reads the answer as List<Channel>, the type VideoChatViewModel$1 casts its result to.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Channel;

import java.util.List;

/**
 * The "/api/3.0/videochatmobilapp/channelsforwidget" answer: the video chat channels.
 */
public class BackendApi$54 extends BackendApi.ResponseHandler {

    public BackendApi$54(BackendApi api, Callback callback) {
        super(api, callback, TypeToken.getParameterized(List.class, Channel.class).getType());
    }
}
