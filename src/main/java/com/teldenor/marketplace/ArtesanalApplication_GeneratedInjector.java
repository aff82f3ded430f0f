package com.teldenor.marketplace;

/** Field injection of ArtesanalApplication, implemented by its component (kept by hand, like Hilt writes it). */
public interface ArtesanalApplication_GeneratedInjector {
  void injectArtesanalApplication(ArtesanalApplication artesanalApplication);
}
