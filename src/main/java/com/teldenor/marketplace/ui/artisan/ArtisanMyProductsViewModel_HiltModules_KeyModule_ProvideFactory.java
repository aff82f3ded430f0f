/*
 * Wraps KeyModule's constant true flag for ArtisanMyProductsViewModel in a Dagger Factory and
 * hands out one shared instance.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class ArtisanMyProductsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide() is autoboxed to Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static ArtisanMyProductsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtisanMyProductsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom defers construction until create() is first called. Class initialization then
   * guarantees that only one instance is ever built.
   */
  private static final class InstanceHolder {
    private static final ArtisanMyProductsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtisanMyProductsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
