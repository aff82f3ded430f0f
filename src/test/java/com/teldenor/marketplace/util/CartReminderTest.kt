/*
 * Builds the real cart chain (CartRepositoryImpl over DataStoreCartDataSource, which tells
 * WorkManagerCartReminder about changes) on a test WorkManager. The test adds an item and checks
 * that the unique reminder work is enqueued. It then forces the delay to elapse and checks the
 * posted notification's text and tap target. Finally it empties the cart and checks that the work
 * is cancelled.
 */
package com.teldenor.marketplace.util

import android.app.NotificationManager
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.teldenor.marketplace.data.repository.CartRepositoryImpl
import com.teldenor.marketplace.data.source.local.DataStoreCartDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CartReminderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Owns the DataStore's coroutines; tearDown cancels it so no DataStore work outlives the test.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @After
    fun tearDown() = scope.cancel()

    /**
     * Takes the last WorkInfo under the unique name, because replaced work can leave earlier
     * entries. Gives null when nothing was ever enqueued.
     */
    private fun reminderState(): WorkInfo.State? =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(CartReminderScheduler.WORK_NAME).get().lastOrNull()?.state

    @Test
    fun aCartChangeSchedulesTheReminderThatOpensTheCartAndAnEmptiedCartCancelsIt() = runBlocking {
        // With SynchronousExecutor, the worker runs on the calling thread as soon as it becomes
        // runnable, so the notification exists when setInitialDelayMet returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // Joined as the Dagger component joins them: the cart data source tells WorkManagerCartReminder.
        val cart = CartRepositoryImpl(DataStoreCartDataSource(
            PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("cart_reminder_test") },
            WorkManagerCartReminder(context),
        ))
        // getOrThrow turns a failed Result into a test failure here, rather than a confusing state
        // later. With a quantity of 2 for one product, the text below reads "2 productos".
        cart.addToCart("poncho", 2).getOrThrow()
        assertEquals(WorkInfo.State.ENQUEUED, reminderState())

        val id = WorkManager.getInstance(context).getWorkInfosForUniqueWork(CartReminderScheduler.WORK_NAME).get().last().id
        // Marks the initial delay as elapsed so the worker runs now instead of after its real
        // wait.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(id)
        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Tenés 2 productos esperándote en el carrito.", shadowOf(posted).contentText)
        val tap = shadowOf(posted.contentIntent).savedIntent
        // The tap intent's "type" extra must resolve through PushManager.routeFor to the "cart"
        // route, with the other arguments null.
        assertEquals("cart", PushManager.routeFor(tap.getStringExtra("type"), null, null, null, null))

        // An item is added first so that clearCart empties a non-empty cart; the cancellation then
        // comes from emptying the cart.
        cart.addToCart("jarra", 1).getOrThrow()
        cart.clearCart().getOrThrow()
        assertEquals(WorkInfo.State.CANCELLED, reminderState())
    }
}
