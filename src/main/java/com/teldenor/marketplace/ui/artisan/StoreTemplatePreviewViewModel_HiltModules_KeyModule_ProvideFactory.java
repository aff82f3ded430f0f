/*
 * Exposes StoreTemplatePreviewViewModel's KeyModule constant as a Dagger Factory.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class StoreTemplatePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Always the same instance; the holder class makes sure it is created only once, on first
   * access.
   */
  public static StoreTemplatePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreTemplatePreviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StoreTemplatePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreTemplatePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
