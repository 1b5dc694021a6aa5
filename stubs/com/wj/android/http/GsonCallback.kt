// Stand-in for com.wj.android.http.GsonCallback (XRetrofit's result callback), written from the
// app's calls: the answer's body goes through convertResponse, then Gson into the subclass's type
// argument (e.g. ResponseItem<TokenBean>), then onSuccess; a failure goes to onFailure, which tells
// the view error(error, httpCode, requestId). Reports run on the main thread, start first, end last.
package com.wj.android.http

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class GsonCallback<T> {

    private val baseView: BaseView

    private val requestId: Int

    /** HTTP status of the answer; -1 while none arrived (e.g. no connection). */
    private var httpCode = -1

    constructor(baseView: BaseView) : this(baseView, 0)

    constructor(baseView: BaseView, requestId: Int) {
        this.baseView = baseView
        this.requestId = requestId
    }

    /** The answer's body before Gson reads it; may throw, which goes to onFailure. */
    open fun convertResponse(response: String): String {
        return response
    }

    abstract fun onSuccess(t: T?, baseView: BaseView?)

    open fun onFailure(call: Call<ResponseBody>, t: Throwable, requestId: Int) {
        baseView.error(t, if (t is HttpException) t.code() else httpCode, requestId)
    }

    /** Runs the call off the main thread and reports on it (used by XRetrofit). */
    internal fun execute(call: Call<ResponseBody>, debug: Boolean) {
        onMain { baseView.start(requestId) }
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                httpCode = response.code()
                try {
                    if (!response.isSuccessful) {
                        throw HttpException(response)
                    }
                    val body = response.body()?.string() ?: ""
                    if (debug) Log.d("XRetrofit", "${call.request().url} -> $httpCode $body")
                    val value: T? = Gson().fromJson<T>(convertResponse(body), resultType())
                    onMain {
                        try {
                            onSuccess(value, baseView)
                        } finally {
                            baseView.end(requestId)
                        }
                    }
                } catch (e: Exception) {
                    fail(call, e, debug)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                fail(call, t, debug)
            }
        })
    }

    private fun fail(call: Call<ResponseBody>, t: Throwable, debug: Boolean) {
        if (debug) Log.d("XRetrofit", "${call.request().url} failed", t)
        onMain {
            try {
                onFailure(call, t, requestId)
            } finally {
                baseView.end(requestId)
            }
        }
    }

    /** The type argument given to GsonCallback, resolved through the subclasses (MyGsonCallback<T>). */
    private fun resultType(): Type {
        var cls: Class<*> = javaClass
        var vars: Map<Type, Type> = emptyMap()
        while (true) {
            val sup = cls.genericSuperclass
            val raw = (if (sup is ParameterizedType) sup.rawType else sup) as Class<*>
            val args = if (sup is ParameterizedType) sup.actualTypeArguments.map { vars[it] ?: it } else emptyList()
            if (raw == GsonCallback::class.java) {
                return args.firstOrNull() ?: Any::class.java
            }
            vars = raw.typeParameters.zip(args).toMap()
            cls = raw
        }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
