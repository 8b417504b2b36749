/*
 * Blocks outgoing OkHttp requests when the Context reports no network by throwing
 * NoConnectivityException, and otherwise forwards each request unaltered down the interceptor
 * chain.
 */
package com.selrovel.blappsta_backend_sdk.data.remote

import android.content.Context

import com.selrovel.androidutils.InputCheckUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class NetworkConnectionInterceptor(var context: Context):Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        if(!InputCheckUtils.isNetworkAvailable(context)){
            // Throwing before chain.proceed means no later interceptor or network call runs for
            // this request.
            throw NoConnectivityException()
        } else {
            // Pass on a rebuilt copy of the original request
            var request:Request = chain.request().newBuilder().build()
            return chain.proceed(request)
        }
    }

}
