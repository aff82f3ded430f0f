/*
 * Shows the registration screen: success registers the push token and opens main, and the login
 * link replaces register with login.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.auth.RegisterScreen
import com.teldenor.marketplace.util.PushManager

internal class RegisterDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Both exits pop register inclusive, so register is never left beneath main or login,
        // unlike login, which stays under register.
        RegisterScreen(
            onRegisterSuccess = { 
                PushManager.registerCurrentToken()
                navController.navigate("main") { popUpTo("register") { inclusive = true } } 
            },
            onNavigateToLogin = { navController.navigate("login") { popUpTo("register") { inclusive = true } } }
        )
    }
}
