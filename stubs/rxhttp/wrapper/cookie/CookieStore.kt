// Stand-in for rxhttp.wrapper.cookie.CookieStore, written from the app's calls: CookieStore(dir)
// is an OkHttp CookieJar that keeps cookies in memory and persists them in that folder (one file
// per host, a Set-Cookie line per cookie), so they survive a restart.
package rxhttp.wrapper.cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.io.File

class CookieStore(private val directory: File) : CookieJar {

    private val hosts = HashMap<String, MutableList<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val stored = load(url)
        for (cookie in cookies) {
            stored.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
            if (cookie.expiresAt > System.currentTimeMillis()) stored.add(cookie)
        }
        directory.mkdirs()
        File(directory, url.host).writeText(stored.joinToString("\n") { it.toString() })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        return load(url).filter { it.expiresAt > now && it.matches(url) }
    }

    private fun load(url: HttpUrl): MutableList<Cookie> {
        return hosts.getOrPut(url.host) {
            val file = File(directory, url.host)
            val lines = if (file.isFile) file.readLines() else emptyList()
            lines.mapNotNull { Cookie.parse(url, it) }.toMutableList()
        }
    }
}
