/*
 * Declares the featured-product cap as a top-level constant under a fixed JVM class name.
 */
@file:JvmName("StoreSectionsViewModelKt")

package com.teldenor.marketplace.ui.artisan

const val MAX_FEATURED = 6
