/*
 * Shows the store-owner home screen as a navigation destination and maps each of its action
 * callbacks to a route on the shared controller. The padding given at construction goes straight
 * to the screen. Every callback pushes a new destination and none pops the stack, so going back
 * from any of them returns here.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.MiTiendaScreen

class AppNavigationMiTienda(
    private val innerPadding: PaddingValues,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Identifiers go into the route path, so product 42 opens "product_detail/42". The
        // dashboard filter is added as a query argument, so filter x gives
        // "artisan_dashboard?filter=x".
        MiTiendaScreen(
            innerPadding = innerPadding,
            onPublishProduct = { navController.navigate("publish_product") },
            onSellerStats = { navController.navigate("seller_stats") },
            onArtisanDashboard = { navController.navigate("artisan_dashboard") },
            onChatList = { navController.navigate("chat_list") },
            onBuyerCRM = { navController.navigate("artisan_my_products") },
            onProductDetail = { productId -> navController.navigate("product_detail/$productId") },
            onEditProfile = { navController.navigate("edit_profile") },
            onStoreCustomization = { navController.navigate("store_customization") },
            onCoupons = { navController.navigate("coupons") },
            onMiBilletera = { navController.navigate("mi_billetera") },
            onSellerLearn = { navController.navigate("seller_learn") },
            onSellerGuide = { guideId -> navController.navigate("seller_guide/$guideId") },
            onDashboardFilter = { filter -> navController.navigate("artisan_dashboard?filter=$filter") }
        )
    }
}
