/*
 * Creates Retrofit clients and seeds default base URLs into the user preferences. getClient joins
 * a base URL to an OkHttp client with 30-second timeouts and connection retry, and puts a scalars
 * converter ahead of a lenient Gson one. The private okHttpClient builds a TLS client that trusts
 * only certificates read from an asset, and falls back to a plain client on any exception.
 * initialBaseUrl writes a default only where a stored URL is null or empty.
 */
package net.pellelio.android.network

import android.content.Context
import com.google.gson.GsonBuilder
import java.io.BufferedInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import net.pellelio.android.prefs.UserPrefs
import net.pellelio.android.util.AppLogger
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitUtil() {

    companion object {
        /**
         * Alias under which okHttpClient stores each certificate in its key store.
         */
        private var hostname = ""

        private val hostnameVerifier: HostnameVerifier
            get() = HostnameVerifier { _, _ -> true }

        // Builds a client that trusts the certificates bundled in assets/master.crt
        private fun okHttpClient(context: Context): OkHttpClient {
                // Any exception while reading the asset or setting up TLS falls through to the
                // fallback client.
                return try {
                    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    // A null stream and password create an empty in-memory key store.
                    keyStore.load(null, null)
                    val assetManager = context.resources.assets
                    val `in` = assetManager.open("master.crt")
                    val bufferedInputStream = BufferedInputStream(`in`)
                    val caInput: InputStream = BufferedInputStream(bufferedInputStream)

                    val cf = CertificateFactory.getInstance("X.509")
                    // Reads concatenated certificates, one per pass, until the stream has no bytes
                    // left; an empty asset adds none.
                    while (caInput.available() > 0) {
                        val ca = cf.generateCertificate(caInput)
                        keyStore.setCertificateEntry(hostname, ca)
                    }

                    // Because they are initialized from this key store alone, the trust managers
                    // trust the loaded certificates and not the system roots.
                    val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    tmf.init(keyStore)

                    val trustManagers = tmf.trustManagers
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, trustManagers, null)

                    val loggingInterceptor = HttpLoggingInterceptor()
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

                    // COMPATIBLE_TLS permits older TLS versions and ciphers; without CLEARTEXT in
                    // the list, plain http URLs are refused.
                    val builder = OkHttpClient.Builder()
                        .connectionSpecs(
                            Arrays.asList(
                                ConnectionSpec.COMPATIBLE_TLS
                            )
                        )
                        .addInterceptor(loggingInterceptor)
                        .sslSocketFactory(
                            sslContext.socketFactory,
                            trustManagers[0] as X509TrustManager
                        )
                        .hostnameVerifier(hostnameVerifier)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                    builder.build()
                } catch (e: java.lang.Exception) {
                    // The fallback keeps the timeouts and retry but uses the default trust and
                    // connection specs.
                    AppLogger.logException("RetrofitUtil okHttpClient Exception: \n", e)

                    OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build()
                }
            }
        fun getClient(baseUrl: String, context: Context): Retrofit {
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()

            // Lenient mode lets Gson accept malformed JSON, such as unquoted names.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
        }
        fun initialBaseUrl(user: UserPrefs){
            // A stored non-empty URL is kept; only a null or empty value gets the default.
            if (user.baseUrl1 == null || user.baseUrl1 == "")
                // Both defaults end with a slash, so relative endpoint paths resolve under the
                // root.
                user.baseUrl1 = "https://primary.example/"
            if (user.baseUrl2 == null || user.baseUrl2 == "")
                user.baseUrl2 = "https://203.0.113.10/"
        }
    }
}
