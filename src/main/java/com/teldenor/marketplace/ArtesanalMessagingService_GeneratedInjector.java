package com.teldenor.marketplace;

/** Field injection of ArtesanalMessagingService, implemented by its component (kept by hand, like Hilt writes it). */
public interface ArtesanalMessagingService_GeneratedInjector {
  void injectArtesanalMessagingService(ArtesanalMessagingService artesanalMessagingService);
}
