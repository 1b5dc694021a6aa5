/*
 * Returns an unbuilt OkHttp builder with cookies kept in the external cache directory and
 * 15-second connect, read and write timeouts, so callers can add more settings.
 */
package com.dalsarix.android.http

import com.dalsarix.android.appContext

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import rxhttp.wrapper.cookie.CookieStore

object NetHttpClient {

  fun getDefaultOkHttpClient(): OkHttpClient.Builder {
    return OkHttpClient.Builder()
        .cookieJar(CookieStore(File(appContext.externalCacheDir, "RxHttpCookie")))
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(15L, TimeUnit.SECONDS)
        .writeTimeout(15L, TimeUnit.SECONDS)
  }

}
