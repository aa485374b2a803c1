/*
 * Initializes the shared API client with the application at startup.
 */
package io.talrira.android

import android.app.Application
import io.talrira.android.api.RetrofitClient

class TalriRaApp : Application() {
    override fun onCreate() {
        super.onCreate()
        RetrofitClient.init(this)
    }
}
