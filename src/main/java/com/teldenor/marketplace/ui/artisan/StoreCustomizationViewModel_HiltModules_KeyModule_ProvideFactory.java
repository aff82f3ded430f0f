/*
 * Adapts StoreCustomizationViewModel's KeyModule constant into a Dagger Factory that yields a
 * Boolean on each get.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class StoreCustomizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Reuses one instance for all callers; the holder idiom defers its creation until create is
   * first called.
   */
  public static StoreCustomizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreCustomizationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StoreCustomizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreCustomizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
