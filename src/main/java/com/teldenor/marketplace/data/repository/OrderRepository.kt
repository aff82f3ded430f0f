/*
 * Declares the order-side contract: payouts, coupons, artisan profile and store setup, identity
 * verification, wallet and cashout, payment proof and disputes, order status and delivery
 * tracking. Reads such as getPayoutInfo, getMyCoupons, getPriceAgreements and getPaymentInfo
 * return their values directly, while most writes return Result, so write failures come back as
 * values. Order creation uses request and response types from the remote data source package.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.ArtisanPublicProfile
import com.teldenor.marketplace.data.model.Coupon
import com.teldenor.marketplace.data.model.CouponDiscount
import com.teldenor.marketplace.data.model.DeliveryTracking
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.PayoutInfo
import com.teldenor.marketplace.data.model.Wallet
import com.teldenor.marketplace.data.source.remote.CreateOrderRequest
import com.teldenor.marketplace.data.source.remote.CreateOrderResponse
import com.teldenor.marketplace.data.source.remote.PaymentInfo

interface OrderRepository {
    /**
     * Returns PayoutInfo directly, while the paired savePayoutInfo reports through Result.
     */
    suspend fun getPayoutInfo(artisanId: String): PayoutInfo
    suspend fun savePayoutInfo(artisanId: String, payout: PayoutInfo): Result<Unit>
    /**
     * CreateOrderRequest and CreateOrderResponse come from the remote data source package, so this
     * contract uses those types unchanged.
     */
    suspend fun createOrder(request: CreateOrderRequest): Result<CreateOrderResponse>
    /**
     * items is a list of Pair<String, Int>; the discount or a failure comes back inside Result.
     */
    suspend fun validateCoupon(userId: String, code: String, items: List<Pair<String, Int>>): Result<CouponDiscount>
    suspend fun getMyCoupons(artisanId: String): List<Coupon>
    /**
     * type is a free String; value and minTotal are Doubles, maxUses an Int and expiresAt a Long.
     */
    suspend fun createCoupon(artisanId: String, code: String, type: String, value: Double, minTotal: Double, maxUses: Int, expiresAt: Long): Result<Unit>
    /**
     * Coupons are toggled and deleted by code alone, with no artisanId.
     */
    suspend fun toggleCoupon(code: String): Result<Unit>
    suspend fun deleteCoupon(code: String): Result<Unit>
    suspend fun getPriceAgreements(userId: String): Map<String, Int>
    suspend fun getArtisanProfile(artisanId: String): ArtisanPublicProfile
    suspend fun saveArtisanProfile(artisanId: String, photoUrl: String, bio: String, attentionHours: String, paused: Boolean): Result<Unit>
    suspend fun getDeliveryTracking(orderId: String): Result<DeliveryTracking>
    /** Activa/desactiva el tracking en vivo de un pedido. */
    suspend fun setDeliveryTrackingActive(orderId: String, start: Boolean): Result<Unit>
    /** Estado de la verificación del artesano. */
    suspend fun getVerificationStatus(artisanId: String): String
    /** Envía su CI (nº + foto) para verificar identidad. */
    suspend fun submitVerification(artisanId: String, idPhotoUrl: String, ciNumber: String): Result<Unit>
    suspend fun getWallet(artisanId: String): Result<Wallet>
    suspend fun requestCashout(artisanId: String): Result<Unit>

    /**
     * All thirteen parameters are Strings, so every value, galleryUrls and storeBadges included,
     * is passed as text.
     */
    suspend fun saveStoreCustomization(
        artisanId: String,
        coverUrl: String,
        storeName: String,
        bio: String,
        instagram: String,
        facebook: String,
        tiktok: String,
        whatsapp: String,
        accentColor: String,
        storeBadges: String,
        storePolicies: String,
        galleryUrls: String,
        storeTheme: String
    ): Result<Unit>

    suspend fun saveStoreTemplate(artisanId: String, templateId: String): Result<Unit>
    suspend fun saveStoreSections(artisanId: String, sectionsJson: String): Result<Unit>

    suspend fun getPaymentInfo(): PaymentInfo
    suspend fun submitPaymentProof(orderId: String, proofUrl: String): Result<Unit>
    suspend fun openDispute(orderId: String, reason: String): Result<Unit>
    suspend fun getOrderById(orderId: String): Result<Order>
    /**
     * Only orderId and status are required; the four optional fields default to null, so callers
     * pass just those they need.
     */
    suspend fun updateOrderStatus(
        orderId: String,
        status: String,
        shippingInfo: String? = null,
        deliveryProofUrl: String? = null,
        cancelReason: String? = null,
        trackingCode: String? = null
    ): Result<Unit>
    /** Pedidos del comprador. */
    suspend fun getOrdersByUser(userId: String): Result<List<Order>>
    suspend fun getOrdersByArtisan(artisanId: String): Result<List<Order>>
    /** Último snapshot cacheado de los pedidos del usuario. */
    suspend fun getCachedOrdersByUser(userId: String): List<Order>?

    suspend fun updateDeliveryLocation(
        orderId: String,
        lat: Double,
        lng: Double,
        accuracy: Double
    ): Result<Boolean>
}
