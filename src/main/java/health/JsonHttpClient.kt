package health

import common.TextEncodings
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Minimal HTTP GET client for JSON endpoints.
 * Uses HttpURLConnection with a connect timeout and a per-request read timeout.
 */
class JsonHttpClient {
    companion object {
        /** Reads the response body, from the error stream for codes of 400 and above. Returns "" when there is no stream. */
        @JvmStatic
        fun readBody(conn: HttpURLConnection, code: Int): String {
            // HttpURLConnection puts the body of codes 400 and above on the error stream; either
            // stream may be null, giving "".
            val stream: InputStream? = if (code >= 400) conn.errorStream else conn.inputStream
            return stream?.let { input ->
                BufferedReader(InputStreamReader(input, TextEncodings.UTF_8)).use { reader ->
                    val writer = StringWriter()
                    // Drains the whole body before returning; use closes the reader and the stream
                    // under it.
                    reader.copyTo(writer)
                    writer.toString()
                }
            }.orEmpty()
        }
    }

    /** Connect timeout (ms). */
    @JvmField
    val connectTimeout = 250

    /** Short read timeout (ms). */
    @JvmField
    val shortTimeout = 2_500

    /** Long read timeout (ms). */
    @JvmField
    val timeout = 60_000

    /**
     * GET [path] on host:port with a read timeout of [timeoutMs].
     * Returns the body of a 2xx response, or null for other codes and on error/timeout.
     */
    fun getJson(host: String, port: Int, path: String, timeoutMs: Int): String? {
        return try {
            val conn = openConnection(host, port, path, timeoutMs)
            conn.requestMethod = "GET"
            conn.setRequestProperty("Accept", "application/json")
            // Reading responseCode sends the request, so connect and read timeouts throw here and
            // end as null.
            val code = conn.responseCode
            // Only 2xx bodies are read; every other code returns null without touching a stream.
            val body = if (code in 200..299) readBody(conn, code) else null
            conn.disconnect()
            body
        } catch (e: Exception) {
            null
        }
    }

    fun openConnection(host: String, port: Int, path: String, readTimeout: Int): HttpURLConnection {
        return (URL("http://$host:$port$path").openConnection() as HttpURLConnection).apply {
            setConnectTimeout(this@JsonHttpClient.connectTimeout)
            setReadTimeout(readTimeout)
            // Redirects are not followed, so a 3xx answer returns null.
            setInstanceFollowRedirects(false)
        }
    }
}
