package io.talrira.android.api

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client with device authentication.
 */
object RetrofitClient {
    /**
     * Retrofit requires this trailing slash. The system property talrira.base_url, read when the
     * first request is built, points the client at another server (a stub backend, a test's).
     */
    private const val BASE_URL = "https://app.backend.example/"

    /**
     * Volatile so the context set by init is seen on OkHttp's worker threads.
     */
    @Volatile private var appContext: Context? = null

    /**
     * OkHttp interceptor that adds X-Device-Key to all requests and
     * Authorization for device/register specifically.
     */
    private val securityInterceptor = Interceptor { chain ->
        val original = chain.request()
        // Preferences are read on every request, so a newly stored key or token applies to the
        // next call. Before init, no headers are added.
        val prefs = appContext?.getSharedPreferences("sentrytrace", Context.MODE_PRIVATE)
        val builder = original.newBuilder()

        // Always add device key if available
        prefs?.getString("device_key", null)?.let { key ->
            if (key.isNotEmpty()) {
                builder.header("X-Device-Key", key)
            }
        }

        // Add Bearer auth only for device/register
        val path = original.url.encodedPath
        // This is a suffix match on the encoded path; the query string is not part of it.
        if (path.endsWith("/device/register")) {
            prefs?.getString("token", null)?.let { token ->
                if (token.isNotEmpty()) {
                    builder.header("Authorization", "Bearer $token")
                }
            }
        }

        chain.proceed(builder.build())
    }

    private val loggingInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            // Nothing is logged at this level. This interceptor runs after securityInterceptor, so
            // raising the level would show the added headers, hence the redaction.
            level = HttpLoggingInterceptor.Level.NONE
            redactHeader("X-Device-Key")
            redactHeader("Authorization")
        }
    }

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(securityInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("talrira.base_url", BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
    }

    val apiService: TalriRaApiService by lazy {
        retrofit.create(TalriRaApiService::class.java)
    }

    /**
     * Initialize with application context.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
