/*
 * Implements OrderRepository by handing every call, with the same arguments in the same order, to
 * the injected OrderApiDataSource. The class adds no logic, caching, state or error handling of
 * its own, so results and failures are exactly those of the data source. Each override uses an
 * expression body, so its return type is inferred from the matching data source method and must
 * stay compatible with the interface declaration.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.source.remote.CreateOrderRequest
import com.teldenor.marketplace.data.source.remote.OrderApiDataSource
import javax.inject.Inject

class OrderRepositoryImpl @Inject constructor(
    private val dataSource: OrderApiDataSource
) : OrderRepository {

    /**
     * This expression-body pattern repeats below, so changing a data source return type changes
     * this override's inferred type too and can break the override.
     */
    override suspend fun createOrder(request: CreateOrderRequest) = dataSource.createOrder(request)
    override suspend fun getOrdersByUser(userId: String) = dataSource.getOrdersByUser(userId)
    override suspend fun getCachedOrdersByUser(userId: String) = dataSource.getCachedOrdersByUser(userId)
    override suspend fun getOrdersByArtisan(artisanId: String) = dataSource.getOrdersByArtisan(artisanId)
    override suspend fun getOrderById(orderId: String) = dataSource.getOrderById(orderId)
    /**
     * The four nullable arguments reach the data source unchanged; any handling of null values
     * happens there.
     */
    override suspend fun updateOrderStatus(orderId: String, status: String, shippingInfo: String?, deliveryProofUrl: String?, cancelReason: String?, trackingCode: String?) = dataSource.updateOrderStatus(orderId, status, shippingInfo, deliveryProofUrl, cancelReason, trackingCode)
    override suspend fun getPaymentInfo() = dataSource.getPaymentInfo()
    override suspend fun submitPaymentProof(orderId: String, proofUrl: String) = dataSource.submitPaymentProof(orderId, proofUrl)
    override suspend fun openDispute(orderId: String, reason: String) = dataSource.openDispute(orderId, reason)
    /**
     * PayoutInfo is referenced by its fully qualified name because it is not among the imports.
     */
    override suspend fun savePayoutInfo(artisanId: String, payout: com.teldenor.marketplace.data.model.PayoutInfo) = dataSource.savePayoutInfo(artisanId, payout)
    override suspend fun getPayoutInfo(artisanId: String) = dataSource.getPayoutInfo(artisanId)
    override suspend fun submitVerification(artisanId: String, idPhotoUrl: String, ciNumber: String) = dataSource.submitVerification(artisanId, idPhotoUrl, ciNumber)
    override suspend fun getVerificationStatus(artisanId: String) = dataSource.getVerificationStatus(artisanId)
    override suspend fun getWallet(artisanId: String) = dataSource.getWallet(artisanId)
    override suspend fun requestCashout(artisanId: String) = dataSource.requestCashout(artisanId)
    override suspend fun saveArtisanProfile(artisanId: String, photoUrl: String, bio: String, attentionHours: String, paused: Boolean) = dataSource.saveArtisanProfile(artisanId, photoUrl, bio, attentionHours, paused)
    /**
     * All thirteen parameters are Strings passed by position, so swapping two arguments here would
     * still compile but send the wrong values; keep the order identical to the data source
     * signature.
     */
    override suspend fun saveStoreCustomization(artisanId: String, coverUrl: String, storeName: String, bio: String, instagram: String, facebook: String, tiktok: String, whatsapp: String, accentColor: String, storeBadges: String, storePolicies: String, galleryUrls: String, storeTheme: String) = dataSource.saveStoreCustomization(artisanId, coverUrl, storeName, bio, instagram, facebook, tiktok, whatsapp, accentColor, storeBadges, storePolicies, galleryUrls, storeTheme)
    override suspend fun saveStoreTemplate(artisanId: String, templateId: String) = dataSource.saveStoreTemplate(artisanId, templateId)
    override suspend fun saveStoreSections(artisanId: String, sectionsJson: String) = dataSource.saveStoreSections(artisanId, sectionsJson)
    override suspend fun getPriceAgreements(userId: String) = dataSource.getPriceAgreements(userId)
    override suspend fun getMyCoupons(artisanId: String) = dataSource.getMyCoupons(artisanId)
    /**
     * The value and minTotal arguments are both Double and are passed by position, so their order
     * must match the data source signature.
     */
    override suspend fun createCoupon(artisanId: String, code: String, type: String, value: Double, minTotal: Double, maxUses: Int, expiresAt: Long) = dataSource.createCoupon(artisanId, code, type, value, minTotal, maxUses, expiresAt)
    override suspend fun toggleCoupon(code: String) = dataSource.toggleCoupon(code)
    override suspend fun deleteCoupon(code: String) = dataSource.deleteCoupon(code)
    /**
     * Each item is a pair of String and Int, and the list is forwarded unchanged.
     */
    override suspend fun validateCoupon(userId: String, code: String, items: List<Pair<String, Int>>) = dataSource.validateCoupon(userId, code, items)
    override suspend fun getArtisanProfile(artisanId: String) = dataSource.getArtisanProfile(artisanId)
    override suspend fun getDeliveryTracking(orderId: String) = dataSource.getDeliveryTracking(orderId)
    override suspend fun setDeliveryTrackingActive(orderId: String, start: Boolean) = dataSource.setDeliveryTrackingActive(orderId, start)
    /**
     * The lat, lng and accuracy arguments are all Double, so a swapped order would not be caught
     * by the compiler.
     */
    override suspend fun updateDeliveryLocation(orderId: String, lat: Double, lng: Double, accuracy: Double) = dataSource.updateDeliveryLocation(orderId, lat, lng, accuracy)
}
