package io.talrira.android.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Backend routes, relative to RetrofitClient's base URL.
 */
interface TalriRaApiService {
    @POST("auth/signup")
    suspend fun signUp(@Body request: AuthRequest): AuthResponse

    @POST("auth/signin")
    suspend fun signIn(@Body request: AuthRequest): AuthResponse

    /**
     * Carries the bearer token stored at sign-in, while sign-in itself goes without one.
     */
    @POST("device/register")
    suspend fun registerDevice(@Body request: AutoRegisterRequest): AutoRegisterResponse

    @GET("device/{id}")
    suspend fun getDevice(@Path("id") deviceId: String): DeviceResponse

    @GET("device/{id}/locations")
    suspend fun getLocationHistory(@Path("id") deviceId: String, @Query("limit") limit: Int): List<LocationHistoryItem>

    @POST("location/log")
    suspend fun logLocation(@Body request: LogLocationRequest): ApiResponse

    @GET("subscription/{userId}")
    suspend fun getSubscription(@Path("userId") userId: String): SubscriptionResponse
}
