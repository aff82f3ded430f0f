/*
 * Defines the slide-and-fade transitions for moving between back-stack entries. Forward navigation
 * slides content toward the start edge, and back (pop) navigation slides it toward the end edge.
 * Each slide is paired with a fade of the same tween, 280 ms with FastOutSlowInEasing, so the
 * motion and the fade finish together.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * A getter, so each read builds a fresh tween for the fades, while the slides build an equal tween
 * inline.
 */
private val spec: TweenSpec<Float>
    get() = tween(DURATION_MS, easing = FastOutSlowInEasing)

/**
 * Forward enter slides the new screen toward the start edge, coming from the end side, while it
 * fades in.
 */
@OptIn(ExperimentalAnimationApi::class)
val appEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Start,
        animationSpec = tween(DURATION_MS, easing = FastOutSlowInEasing)
    ) + fadeIn(animationSpec = spec)
}

@OptIn(ExperimentalAnimationApi::class)
val appExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Start,
        animationSpec = tween(DURATION_MS, easing = FastOutSlowInEasing)
    ) + fadeOut(animationSpec = spec)
}

/**
 * Pop enter slides toward the end edge, mirroring forward enter, so going back looks like the
 * forward motion reversed.
 */
@OptIn(ExperimentalAnimationApi::class)
val appPopEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.End,
        animationSpec = tween(DURATION_MS, easing = FastOutSlowInEasing)
    ) + fadeIn(animationSpec = spec)
}

@OptIn(ExperimentalAnimationApi::class)
val appPopExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.End,
        animationSpec = tween(DURATION_MS, easing = FastOutSlowInEasing)
    ) + fadeOut(animationSpec = spec)
}

/**
 * A compile-time constant, so its use above its declaration is inlined and works.
 */
private const val DURATION_MS = 280
