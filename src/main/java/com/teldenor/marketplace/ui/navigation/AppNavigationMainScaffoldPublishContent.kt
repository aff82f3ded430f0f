package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.publish.PublishProductScreen

/**
 * Content of the publish-product destination inside the main scaffold's nav host.
 */
internal class AppNavigationMainScaffoldPublishContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Closing pops a single entry and returns to the screen that opened publishing.
        PublishProductScreen(onClose = {
            navController.popBackStack()
            Unit
        }, onGoHome = {
            // Go home and drop the publish screen from the back stack
            navController.navigate(Screen.Home.route) {
                // inclusive also removes publish_product itself, so pressing back from home does
                // not reopen the form.
                popUpTo("publish_product") {
                    inclusive = true
                }
            }
            Unit
        }, onOpenMediaGuide = { guideId: String ->
            navController.navigate("seller_guide/" + guideId)
        })
    }
}
