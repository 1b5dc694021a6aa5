/*
 * Checks the request layer beneath the app's calls: the query keys a wallpaper request sends, the
 * common headers, how a refused envelope turns into a toast, and how null data is rewritten. A
 * local HttpServer records each request's decoded query and lower-cased headers and answers every
 * request with an error envelope. The stubs.server property is pointed at it for the two requests
 * and restored in finally. The update URL, the empty parameter format and the callback's
 * conversion are checked directly.
 */
package com.dalsarix.android

import com.dalsarix.android.activity.SettingActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.MyGsonCallback
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.ParamsUtil
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import com.wj.android.http.BaseView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** The request rules under every job: query keys, common headers, the envelope's error and null data. */
class HttpRulesTest : AppTest() {

    /**
     * Splits a raw query into a map with URL-decoded values. A null or empty query gives an empty
     * map, a key without "=" maps to itself because substringAfter returns the whole string then,
     * and a repeated key keeps its last value.
     */
    private fun query(q: String?): Map<String, String> = (q ?: "").split("&").filter { it.isNotEmpty() }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** The text of the latest toast (ToastUtils shows it in its own view's message). */
    @Test
    fun wallpaperQueryDropsSentinelsHeadersCarryTokenRefusalIsToasted() {
        // In front of the backend, a server that keeps each request and refuses it.
        val seen = CopyOnWriteArrayList<Pair<Map<String, String>, Map<String, String?>>>()
        // Port 0 lets the system pick a free port, read back later from http.address.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/api/wallpaper") { ex ->
            seen.add(query(ex.requestURI.rawQuery) to ex.requestHeaders.mapValues { it.value.firstOrNull() }.mapKeys { it.key.lowercase() })
            val body = """{"status_code":1004,"message":"壁纸列表暂不可用","data":null}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        // The current server address is saved so the finally block can restore it for later tests.
        val main = System.getProperty("stubs.server")
        try {
            val view = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            // Set after the activity is built, so only the requests from here on reach this
            // server.
            System.setProperty("stubs.server", "http://127.0.0.1:${http.address.port}")
            // The expected map below shows this request carries type, platform, page and page_size
            // only; the -1 category is not sent.
            HttpUtil.requestWallpaperData(view, 1, -1, page = 2)
            waitFor("toast of the refusal") { toast() == "壁纸列表暂不可用" }
            login()
            // Positional arguments: type 0, category 5, tag 7, title t, platform 1, order heat,
            // is_recommend 0, keyword k, page 3 and page size 20, matching the expected map.
            HttpUtil.requestWallpaperData(view, 0, 5, 7, "t", 1, "heat", 0, "k", 3, 20)
            // Both requests are refused, so the wait counts recorded requests rather than answers.
            waitFor("both requests") { seen.size == 2 }
        } finally {
            System.setProperty("stubs.server", main)
            http.stop(0)
        }
        val (plain, headers) = seen[0]
        assertEquals(mapOf("type" to "1", "platform" to "2", "page" to "2", "page_size" to "10"), plain)
        assertEquals(listOf("Dalsarix_app", "android", "1.0.0", "master"), listOf("app", "platform", "version", "source").map { headers[it] })
        // The first request went out before login, so it carries no authorization header.
        assertNull(headers["authorization"])
        val (full, tokenHeaders) = seen[1]
        assertEquals(mapOf("type" to "0", "category_id" to "5", "tag_id" to "7", "title" to "t", "platform" to "1", "order" to "heat",
            "is_recommend" to "0", "keyword" to "k", "page" to "3", "page_size" to "20"), full)
        val token = JSONObject(SharedPreferenceUtil.token)
        // The header joins the stored token's type and token with one space.
        assertEquals("${token.getString("type")} ${token.getString("token")}", tokenHeaders["authorization"])
    }

    @Test
    fun getParamsAndNullData() {
        val url = HttpUtil.getCheckUpdateUrl()
        assertEquals("https://api.wallpaper-service.example/api/version", url.substringBefore("?"))
        // The query is compared as a map, so parameter order does not matter.
        assertEquals(mapOf("apply_type" to "1", "is_test" to "0", "channel" to "master", "type" to "1"), query(url.substringAfter("?")))
        assertEquals("", ParamsUtil.formatGetParams(emptyMap()))

        val view = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val callback = object : MyGsonCallback<ResponseItem<JsonObject>>(view) {
            override fun onSuccess(t: ResponseItem<JsonObject>?, baseView: BaseView?) {}
        }
        // Null data becomes an empty object, key order is kept, and a message absent from the
        // input stays absent.
        assertEquals("""{"status_code":1000,"data":{},"message":""}""", callback.convertResponse("""{"status_code":1000,"data":null,"message":""}"""))
        assertEquals("""{"status_code":1000,"data":{}}""", callback.convertResponse("""{"status_code":1000,"data":null}"""))
    }
}
