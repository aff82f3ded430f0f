/*
 * Checks that CartViewModel prices each cart line at the buyer's agreed price where one exists and
 * at the list price otherwise. A DataStore-backed cart repository holds the lines. The product and
 * order repositories are unused() proxies that answer only the two overridden calls, and any other
 * call throws. The test points Main at Unconfined, signs a user in and fills the cart. It then
 * builds the view model from use cases over those sources and reads its first Items state.
 * tearDown restores Main, cancels the DataStore's scope and signs out, so each test starts with no
 * session and no live store.
 */
package com.teldenor.marketplace.ui.cart

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.CartRepositoryImpl
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.repository.ProductRepository
import com.teldenor.marketplace.data.source.local.DataStoreCartDataSource
import com.teldenor.marketplace.domain.usecase.GetCartTotalUseCase
import com.teldenor.marketplace.domain.usecase.GetPriceAgreementsUseCase
import com.teldenor.marketplace.domain.usecase.GetProductByIdResultUseCase
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase
import com.teldenor.marketplace.domain.usecase.RemoveFromCartUseCase
import com.teldenor.marketplace.domain.usecase.UpdateCartQuantityUseCase
import com.teldenor.marketplace.util.CartReminder
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Only the members the cart calls are answered; any other call fails the test. */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not used: ${m.name}") } as T

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class CartViewModelTest {
    /**
     * SupervisorJob keeps one failed DataStore write from cancelling the store's scope, and
     * tearDown cancels this scope so the store lets go of its file.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val cart = CartRepositoryImpl(DataStoreCartDataSource(
        PreferenceDataStoreFactory.create(scope = scope) {
            ApplicationProvider.getApplicationContext<android.content.Context>().preferencesDataStoreFile("cart_vm_test")
        },
        object : CartReminder { override fun onCartChanged(itemCount: Int) {} },
    ))
    /**
     * List prices: poncho 100, jarra 40. The agreement below lowers only the poncho, to 90.
     */
    private val products = mapOf(
        "poncho" to Product(id = "poncho", name = "Poncho", category = "Textiles", city = "Cusco", priceBs = 100, imageUrl = ""),
        "jarra" to Product(id = "jarra", name = "Jarra", category = "Cerámica", city = "Puno", priceBs = 40, imageUrl = ""),
    )

    @After
    fun tearDown() {
        Dispatchers.resetMain(); scope.cancel(); FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun agreedPriceReplacesTheListPriceInLinesAndTotal() = runBlocking {
        // The view model's coroutines are dispatched on Main, so Unconfined starts them at once on
        // the test thread instead of waiting on a main looper.
        Dispatchers.setMain(Dispatchers.Unconfined)
        val auth = FirebaseAuth.getInstance()
        auth.addAccount("u-cart", "cart@example.com", "secreto123")
        auth.signInWithEmailAndPassword("cart@example.com", "secreto123")
        // The lines are written before the view model exists, so its first Items state already
        // holds both of them.
        cart.addToCart("poncho", 3); cart.addToCart("jarra", 2)
        // Delegating to the proxy means any ProductRepository member not overridden here fails
        // with "not used". An id missing from the map gives a success holding null.
        val productRepo = object : ProductRepository by unused() {
            override suspend fun getProductByIdResult(id: String) = Result.success(products[id])
        }
        val orderRepo = object : OrderRepository by unused() {
            // The user id is ignored. Every caller gets the one agreement, poncho at 90.
            override suspend fun getPriceAgreements(userId: String) = mapOf("poncho" to 90)
        }
        val vm = CartViewModel(
            ObserveCartUseCase(cart), UpdateCartQuantityUseCase(cart), RemoveFromCartUseCase(cart),
            GetProductByIdResultUseCase(productRepo), GetCartTotalUseCase(), GetPriceAgreementsUseCase(orderRepo), auth,
        )
        // first() suspends past any earlier states, such as loading, until an Items state arrives.
        val state = vm.uiState.first { it is CartUiState.Items } as CartUiState.Items
        // 3 ponchos at the agreed 90 and 2 jarras at their list 40.
        assertEquals(listOf(270 to true, 80 to false), state.items.map { it.subtotalBs to it.hasAgreedPrice })
        // 270 + 80 = 350, so the total uses the agreed price too.
        assertEquals(350, state.totalBs)
    }
}
