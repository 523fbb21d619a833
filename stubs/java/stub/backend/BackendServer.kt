// Stand-in for the app's back-end server (the api/v2/auth/... endpoints of ApiInterface), which
// can't be had here. It serves HTTP on 127.0.0.1 and reads its client, token, settings and
// account data from a data file (stubs/backend-data.json is the sample). Each request carries
// its JSON in the multipart part "datas" and each answer is JSON, both encrypted with
// PayloadCipher. It hands out one-time authorization codes, access and refresh tokens that
// expire, and answers 401 for an unknown or expired token.
package stub.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.pellelio.android.util.crypto.PayloadCipher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.roundToLong

/**
 * Port 0 lets the system pick a free port, which baseUrl then reports; the data file is read once,
 * here.
 */
class BackendServer(dataFile: File, port: Int = 0) : Closeable {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = MockWebServer()
    /**
     * Authorization codes are one-time: the token endpoint removes each one it accepts.
     */
    private val codes = ConcurrentHashMap.newKeySet<String>()
    /**
     * Tokens map to their expiry in epoch milliseconds; concurrent maps because MockWebServer
     * dispatches on its own threads.
     */
    private val accessTokens = ConcurrentHashMap<String, Long>()
    private val refreshTokens = ConcurrentHashMap<String, Long>()

    /** The URL to give the app as a base URL. */
    val baseUrl: String
        get() = server.url("/").toString()

    init {
        server.dispatcher = object : Dispatcher() {
            // Any exception while reading or handling, such as a missing datas part or a payload
            // that fails to decrypt, is answered 400.
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                // With the prefix gone, "/api/v2/auth/token" dispatches as "token"; a path without
                // the prefix stays whole and falls through to the access-token check.
                handle(request.path!!.removePrefix("/api/v2/auth/"), readDatas(request))
            } catch (e: Exception) {
                reject(400, "Bad Request")
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    private fun readDatas(request: RecordedRequest): JsonObject {
        // A request without a Content-Type header or without a boundary parameter throws here and
        // ends as 400.
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                // Parts are read in order and others skipped; running out of parts throws.
                val part = reader.nextPart() ?: throw IllegalArgumentException("no datas part")
                if (part.headers["Content-Disposition"]?.contains("name=\"datas\"") == true) {
                    return JsonParser.parseString(PayloadCipher.decrypt(part.body.readUtf8())).asJsonObject
                }
            }
        }
    }

    private fun handle(endpoint: String, request: JsonObject): MockResponse {
        // Worked out for every request, but checked only by authorize and get/app-settings.
        val clientOk = request.text("client_id") == data.text("client_id") &&
            request.text("client_secret") == data.text("client_secret")
        when (endpoint) {
            "authorize" -> {
                if (!clientOk) return reject(401, "Unknown client")
                val code = UUID.randomUUID().toString()
                codes.add(code)
                return answer(JsonObject().apply { addProperty("authorization_code", code) })
            }
            "token" -> {
                // remove is false for an unknown or already used code, so each code buys tokens at
                // most once.
                if (!codes.remove(request.text("authorization_code"))) return reject(401, "Invalid authorization code")
                return answer(newTokens())
            }
            "refresh-token" -> {
                // The refresh token is removed even when expired, so each one can be presented
                // only once.
                val expiry = refreshTokens.remove(request.text("refresh_token"))
                if (expiry == null || expiry < System.currentTimeMillis()) return reject(401, "Invalid refresh token")
                return answer(newTokens())
            }
            "get/app-settings" -> {
                if (!clientOk) return reject(401, "Unknown client")
                return answer(JsonObject().apply { add("acceptable_settings", data["acceptable_settings"]) })
            }
        }
        // Every endpoint not handled above needs a live access token, checked before the endpoint
        // name, so an unknown endpoint with a bad token gets 401 rather than 404.
        val token = request.text("access_token")
        val expiry = accessTokens[token]
        if (expiry == null || expiry < System.currentTimeMillis()) return reject(401, "Unauthorized")
        // get/servers needs no PIN, unlike the account endpoints below.
        if (endpoint == "get/servers") return answer(JsonObject().apply { add("servers", data["servers"]) })
        // Accounts are keyed by PIN; an unknown PIN answers 404 with the data file's own message.
        val account = data.getAsJsonObject("accounts")[request.text("pin")]?.asJsonObject
            ?: return reject(404, data.text("unknown_pin_message")!!)
        return when (endpoint) {
            "post/login", "get/status" -> answer(figures(account))
            "post/logout" -> {
                // Logout revokes only the access token; its refresh token stays valid until it
                // expires.
                accessTokens.remove(token)
                // Sent as the string "true" or "false", not as a JSON boolean.
                answer(JsonObject().apply { addProperty("time_is_unlimited", account["time_is_unlimited"].asBoolean.toString()) })
            }
            else -> reject(404, "Not Found")
        }
    }

    private fun newTokens(): JsonObject {
        // Both tokens share one expiry: a lifetime of 3600 seconds gives now plus 3,600,000 ms.
        val expiry = System.currentTimeMillis() + data["token_lifetime_seconds"].asLong * 1000
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = expiry
        refreshTokens[refresh] = expiry
        val settings = data.getAsJsonObject("acceptable_settings")
        return JsonObject().apply {
            addProperty("access_token", access)
            addProperty("refresh_token", refresh)
            addProperty("expires_in", data["token_lifetime_seconds"].asLong)
            addProperty("prefix", data.text("prefix"))
            add("settings", JsonObject().apply {
                add("app_android_last_version", settings["settings_app_android_version"])
                add("app_android_download_link", settings["settings_app_android_link"])
            })
        }
    }

    /** The account's time and data figures, with what remains and the percentages worked out. */
    private fun figures(account: JsonObject) = JsonObject().apply {
        // The two percentage keys differ in case ("data_used_Percentage" has a capital P), so they
        // are listed rather than built from the kind.
        for ((kind, usedKey) in listOf("time" to "time_used_percentage", "data" to "data_used_Percentage")) {
            val total = account["total_$kind"].asLong
            val used = account["${kind}_used"].asLong
            // Floored at 0: total 100 and used 130 give remaining 0 while used stays 130 and its
            // percentage 130.0.
            val remaining = max(0, total - used)
            addProperty("${kind}_is_unlimited", account["${kind}_is_unlimited"].asBoolean)
            addProperty("total_$kind", total)
            addProperty("${kind}_used", used)
            addProperty(usedKey, percent(used, total))
            addProperty("${kind}_remaining", remaining)
            addProperty("${kind}_remaining_percentage", percent(remaining, total))
        }
        // A missing list is sent as an empty array.
        add("servers", account["servers"] ?: JsonArray())
        add("white_list_apps", account["white_list_apps"] ?: JsonArray())
    }

    /**
     * Rounds to two decimals: 1 of 3 gives 1 × 10000 / 3 = 3333.33, rounded to 3333, then 33.33; a
     * total of 0 or less gives 0.0.
     */
    private fun percent(part: Long, total: Long): Double =
        if (total <= 0) 0.0 else (part * 10000.0 / total).roundToLong() / 100.0

    private fun answer(body: JsonObject): MockResponse {
        // Every answer carries status true; reject bodies carry status false and are sent
        // unencrypted.
        body.addProperty("status", true)
        return MockResponse().setBody(PayloadCipher.encrypt(Gson().toJson(body)))
    }

    private fun reject(code: Int, message: String) =
        MockResponse().setStatus("HTTP/1.1 $code $message").setBody("{\"status\":false}")

    /**
     * A missing key or a JSON null both give null; any other value is read as a string.
     */
    private fun JsonObject.text(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    override fun close() = server.shutdown()
}
