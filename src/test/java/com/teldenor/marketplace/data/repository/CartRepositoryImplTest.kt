/*
 * Runs CartRepositoryImpl over a real DataStore file through DataStoreCartDataSource. Its
 * CartReminder records every count it is told, so one test checks both the stored lines and the
 * reminder calls.
 */
package com.teldenor.marketplace.data.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.teldenor.marketplace.data.model.CartItem
import com.teldenor.marketplace.data.source.local.DataStoreCartDataSource
import com.teldenor.marketplace.util.CartReminder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartRepositoryImplTest {
    /**
     * DataStore needs a scope to write on. Cancelling it in tearDown ends the store together with
     * the test.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val counts = mutableListOf<Int>()
    private val repository = CartRepositoryImpl(
        DataStoreCartDataSource(
            PreferenceDataStoreFactory.create(scope = scope) {
                ApplicationProvider.getApplicationContext<android.content.Context>().preferencesDataStoreFile("cart_test")
            },
            object : CartReminder { override fun onCartChanged(itemCount: Int) { counts += itemCount } },
        )
    )

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun sameProductSumsQuantityOtherVariantIsItsOwnLineAndZeroRemoves() = runBlocking {
        repository.addToCart("p1", 2, "Rojo / M").getOrThrow()
        repository.addToCart("p1", 3, "Rojo / M").getOrThrow()
        repository.addToCart("p1", 1, "Azul / S").getOrThrow()
        assertEquals(
            listOf(CartItem("p1", 5, "Rojo / M"), CartItem("p1", 1, "Azul / S")),
            repository.observeCart().first()
        )

        repository.updateQuantity("p1", 0, "Rojo / M").getOrThrow()
        assertEquals(listOf(CartItem("p1", 1, "Azul / S")), repository.observeCart().first())
        // The reminder hears the units after each write: 2, 5, 6, then 1.
        assertEquals(listOf(2, 5, 6, 1), counts)
    }
}
