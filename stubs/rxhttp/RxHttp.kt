// Stand-in for rxhttp.RxHttp (the request builder RxHttp generates for an app), written from the
// app's calls: postJson(path) / postForm(path), add(key, value), addFile(key, file), addAllHeader
// (from the assembly hook), asString() and asClass(Class) as Observables running on the io
// scheduler. JSON bodies are written by Gson; forms with files go as multipart. Relative paths
// resolve against the app's API base, Constant.BASE_URL. Runs on OkHttp, RxJava3 and Gson.
package rxhttp

import android.util.Log
import com.dalsarix.android.http.Constant
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException

class RxHttp private constructor(private val url: String, private val json: Boolean) {

    private val params = LinkedHashMap<String, Any?>()

    private val files = LinkedHashMap<String, File>()

    private val headers = Headers.Builder()

    fun add(key: String, value: Any?): RxHttp {
        params[key] = value
        return this
    }

    fun addFile(key: String, file: File): RxHttp {
        files[key] = file
        return this
    }

    fun addAllHeader(headers: Map<String, String?>): RxHttp {
        for ((key, value) in headers) {
            if (value != null) this.headers.set(key, value)
        }
        return this
    }

    fun asString(): Observable<String> {
        return assemble { it }
    }

    fun <T : Any> asClass(type: Class<T>): Observable<T> {
        return assemble { Gson().fromJson(it, type) }
    }

    /** Runs the assembly hook now, then sends the request on subscription, off the main thread. */
    private fun <T : Any> assemble(parse: (String) -> T): Observable<T> {
        RxHttpPlugins.onParamAssembly?.invoke(this)
        val request = Request.Builder().url(url).headers(headers.build()).post(body()).build()
        return Observable.fromCallable {
            RxHttpPlugins.client().newCall(request).execute().use { response ->
                val text = response.body?.string() ?: ""
                if (RxHttpPlugins.debug) Log.d("RxHttp", "${request.url} -> ${response.code} $text")
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code} ${request.url}")
                }
                parse(text)
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun body(): RequestBody {
        if (json) {
            return Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())
        }
        if (files.isEmpty()) {
            val form = FormBody.Builder()
            for ((key, value) in params) {
                form.add(key, value.toString())
            }
            return form.build()
        }
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) {
            multipart.addFormDataPart(key, value.toString())
        }
        for ((key, file) in files) {
            multipart.addFormDataPart(key, file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        }
        return multipart.build()
    }

    companion object {
        @JvmStatic
        fun postJson(path: String): RxHttp {
            return RxHttp(resolve(path), true)
        }

        @JvmStatic
        fun postForm(path: String): RxHttp {
            return RxHttp(resolve(path), false)
        }

        private fun resolve(path: String): String {
            return if (path.startsWith("http://") || path.startsWith("https://")) path else Constant.BASE_URL + path
        }
    }
}
