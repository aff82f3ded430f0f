/*
 * Exposes KeyModule's true marker for ArtisanProfileViewModel as a stateless Factory<Boolean>, and
 * hands out one shared instance.
 */
package com.teldenor.marketplace.ui.artisans;

import dagger.internal.Factory;

public final class ArtisanProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtisanProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtisanProfileViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built the first time InstanceHolder is touched, on the first create call, and class
     * initialization makes that one-time setup thread-safe.
     */
    private static final ArtisanProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtisanProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
