/*
 * Shows the login screen and turns its outcomes into navigation: success registers the push token
 * and then opens main, while the other links push register or forgot_password.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.auth.LoginScreen
import com.teldenor.marketplace.util.PushManager

internal class LoginDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Popping login inclusive on success keeps back from main from returning here, whereas
        // register and forgot_password are pushed on top of login.
        LoginScreen(
            onLoginSuccess = { 
                PushManager.registerCurrentToken()
                navController.navigate("main") { popUpTo("login") { inclusive = true } } 
            },
            onNavigateToRegister = { navController.navigate("register") },
            onNavigateToForgotPassword = { navController.navigate("forgot_password") }
        )
    }
}
