// Stand-in for rxhttp.RxHttpPlugins (RxHttp's global setup), written from the app's calls:
// init(OkHttpClient), setDebug(..), setOnParamAssembly { p -> .. } run on every request when it is
// assembled. The given client gets the stubs.server rewrite (stubsupport.ServerRewrite).
package rxhttp

import okhttp3.OkHttpClient
import stubsupport.ServerRewrite

object RxHttpPlugins {

    internal var client: OkHttpClient? = null

    internal var debug = false

    internal var onParamAssembly: ((RxHttp) -> Unit)? = null

    @JvmStatic
    fun init(okHttpClient: OkHttpClient): RxHttpPlugins {
        ServerRewrite.installUrlHandler()
        client = okHttpClient.newBuilder().addInterceptor(ServerRewrite.INTERCEPTOR).build()
        return this
    }

    fun setDebug(debug: Boolean): RxHttpPlugins {
        this.debug = debug
        return this
    }

    fun setOnParamAssembly(onParamAssembly: (RxHttp) -> Unit): RxHttpPlugins {
        this.onParamAssembly = onParamAssembly
        return this
    }

    internal fun client(): OkHttpClient {
        return client ?: OkHttpClient.Builder().addInterceptor(ServerRewrite.INTERCEPTOR).build().also { client = it }
    }
}
