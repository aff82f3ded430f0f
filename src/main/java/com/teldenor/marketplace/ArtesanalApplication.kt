package com.teldenor.marketplace

import com.teldenor.marketplace.util.PushManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class ArtesanalApplication : Hilt_ArtesanalApplication() {
    override fun onCreate() {
        super.onCreate()
        // El canal debe existir antes de publicar cualquier push o recordatorio.
        PushManager.ensureChannel(this)
    }
}
