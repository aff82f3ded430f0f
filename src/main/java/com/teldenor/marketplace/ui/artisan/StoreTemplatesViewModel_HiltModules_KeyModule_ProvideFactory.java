/*
 * Wraps StoreTemplatesViewModel's KeyModule constant in a Dagger Factory of Boolean.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class StoreTemplatesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands out one shared instance, created lazily by the holder class.
   */
  public static StoreTemplatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreTemplatesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StoreTemplatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreTemplatesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
