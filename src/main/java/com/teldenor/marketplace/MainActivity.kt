/*
 * Hosts the Compose app and turns tapped pushes into navigation. onCreate and onNewIntent read the
 * intent extras through routeFrom into deepLinkRoute, a Compose state that AppNavigation receives
 * and clears through onDeepLinkHandled. On Android 13 and later it requests the notification
 * permission whenever it is missing.
 */
package com.teldenor.marketplace

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import com.teldenor.marketplace.ui.navigation.AppNavigation
import com.teldenor.marketplace.ui.theme.ArtesanalTheme
import com.teldenor.marketplace.util.PushManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /** Ruta pendiente de un push tocado (extras type/chatId/productId/artisanId/orderId). */
    private var deepLinkRoute by mutableStateOf<String?>(null)

    /**
     * The callback does nothing, so the app behaves the same whether the permission is granted or
     * denied.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deepLinkRoute = routeFrom(intent)
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        setContent {
            ArtesanalTheme {
                AppNavigation(
                    deepLinkRoute = deepLinkRoute,
                    onDeepLinkHandled = { deepLinkRoute = null }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Only a non-null route replaces the pending one, so an intent without push extras leaves
        // any unhandled route in place.
        routeFrom(intent)?.let { deepLinkRoute = it }
    }

    private fun routeFrom(intent: Intent?): String? {
        // Without extras there is nothing to route. Otherwise PushManager.routeFor decides, and it
        // may also return null.
        val extras = intent?.extras ?: return null
        return PushManager.routeFor(
            extras.getString("type"),
            extras.getString("chatId"),
            extras.getString("productId"),
            extras.getString("artisanId"),
            extras.getString("orderId"),
        )
    }
}
