// Stand-in for com.wj.android.http.XRetrofit (a Retrofit wrapper), written from the app's calls:
// init().debug(..); getWithHeader (with or without a query map), postWithHeader and putWithHeader
// (form bodies) and upload (multipart), each with the given headers and a GsonCallback. Runs on
// Retrofit/OkHttp; honours the stubs.server setting (stubsupport.ServerRewrite).
package com.wj.android.http

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url
import stubsupport.ServerRewrite
import java.util.concurrent.TimeUnit

object XRetrofit {

    private var debug = false

    private val api: Api by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(ServerRewrite.INTERCEPTOR)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .build()
        // Every call names its whole URL (@Url), so the base URL is never used.
        Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client).build().create(Api::class.java)
    }

    @JvmStatic
    fun init(): XRetrofit {
        ServerRewrite.installUrlHandler()
        return this
    }

    fun debug(debug: Boolean): XRetrofit {
        this.debug = debug
        return this
    }

    @JvmStatic
    fun getWithHeader(url: String, headers: Map<String, String?>, callback: GsonCallback<*>) {
        getWithHeader(url, headers, emptyMap(), callback)
    }

    @JvmStatic
    fun getWithHeader(url: String, headers: Map<String, String?>, params: Map<String, String?>, callback: GsonCallback<*>) {
        callback.execute(api.get(url, present(headers), present(params)), debug)
    }

    @JvmStatic
    fun postWithHeader(url: String, headers: Map<String, String?>, params: Map<String, String?>, callback: GsonCallback<*>) {
        callback.execute(api.post(url, present(headers), present(params)), debug)
    }

    @JvmStatic
    fun putWithHeader(url: String, headers: Map<String, String?>, params: Map<String, String?>, callback: GsonCallback<*>) {
        callback.execute(api.put(url, present(headers), present(params)), debug)
    }

    @JvmStatic
    fun upload(url: String, headers: Map<String, String?>, parts: List<MultipartBody.Part>, callback: GsonCallback<*>) {
        callback.execute(api.upload(url, present(headers), parts), debug)
    }

    /** Null values are left out (a null form field or header is not sent). */
    private fun present(map: Map<String, String?>): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        for ((key, value) in map) {
            if (value != null) result[key] = value
        }
        return result
    }

    internal interface Api {
        @GET
        fun get(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, String>): Call<ResponseBody>

        @FormUrlEncoded
        @POST
        fun post(@Url url: String, @HeaderMap headers: Map<String, String>, @FieldMap fields: Map<String, String>): Call<ResponseBody>

        @FormUrlEncoded
        @PUT
        fun put(@Url url: String, @HeaderMap headers: Map<String, String>, @FieldMap fields: Map<String, String>): Call<ResponseBody>

        @Multipart
        @POST
        fun upload(@Url url: String, @HeaderMap headers: Map<String, String>, @Part parts: List<MultipartBody.Part>): Call<ResponseBody>
    }
}
