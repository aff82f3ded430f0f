/*
 * Four tracking stages; their ordinals follow this declaration order.
 */
package com.teldenor.marketplace.ui.tracking

enum class TrackingStage { PREPARACION, EN_CAMINO, PUNTO_ENCUENTRO, ENTREGADO }
