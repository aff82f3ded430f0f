/*
 * Implements CartReminder by passing every item count, zero included, straight to
 * CartReminderScheduler.schedule along with the injected application context.
 */
package com.teldenor.marketplace.util

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Hands every cart change to CartReminderScheduler. */
class WorkManagerCartReminder @Inject constructor(
    @ApplicationContext private val context: Context
) : CartReminder {
    override fun onCartChanged(itemCount: Int) {
        CartReminderScheduler.schedule(context, itemCount)
    }
}
