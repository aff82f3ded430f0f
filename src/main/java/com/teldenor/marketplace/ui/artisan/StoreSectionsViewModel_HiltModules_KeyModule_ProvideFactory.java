/*
 * Presents StoreSectionsViewModel's KeyModule constant as a Dagger Factory of Boolean.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class StoreSectionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Shares one stateless instance; the nested holder class builds it on first use.
   */
  public static StoreSectionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreSectionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StoreSectionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreSectionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
