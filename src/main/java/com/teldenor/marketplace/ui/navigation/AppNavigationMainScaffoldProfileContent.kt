/*
 * Renders the profile screen and turns each of its actions into a navigation call on the shared
 * controller. Most actions push a plain route on top of profile, while "my purchases" switches
 * tabs. Login handling is passed straight through from the caller.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.profile.ProfileScreen

/**
 * Content of the profile destination inside the main scaffold's nav host.
 */
internal class AppNavigationMainScaffoldProfileContent(
    private val innerPadding: PaddingValues,
    private val navController: NavHostController,
    private val onNavigateToLogin: () -> Unit,
    private val isVerifiedSeller: State<Boolean>
) {
    /**
     * The operator lets an instance be called like a destination's content lambda that receives an
     * animated scope and a back stack entry.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Reading isVerifiedSeller.value during composition makes the screen recompose whenever
        // that state changes.
        ProfileScreen(innerPadding = innerPadding, onPublish = {
            navController.navigate("publish_product")
        }, onMyPurchases = {
            // Switch to the orders tab, keeping the tab state like the bottom bar does
            navController.navigate(Screen.MyOrders.route) {
                // Popping back to the graph's start destination keeps the stack from growing each
                // time the orders tab is opened.
                popUpTo(navController.graph.findStartDestination().id) {
                    saveState = true
                }
                // This avoids a second copy of the orders destination when it is already on top.
                launchSingleTop = true
                // Restores any state saved earlier for the orders route instead of starting it
                // fresh.
                restoreState = true
            }
            Unit
        }, onMyFavorites = {
            navController.navigate("favorites")
        }, onMessages = {
            navController.navigate("chat_list")
        }, onEditProfile = {
            navController.navigate("edit_profile")
        }, onSellerVerification = {
            navController.navigate("seller_verification")
        }, onSellerStart = {
            navController.navigate("seller_intro")
        }, onSettings = {
            navController.navigate("settings")
        }, onHowItWorks = {
            navController.navigate("seller_learn")
            Unit
        }, onNavigateToLogin = this.onNavigateToLogin, isVerifiedSeller = this.isVerifiedSeller.value)
    }
}
