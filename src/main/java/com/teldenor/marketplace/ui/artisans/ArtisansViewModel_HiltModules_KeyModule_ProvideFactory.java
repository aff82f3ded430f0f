/*
 * Returns KeyModule's true marker for ArtisansViewModel as a Factory<Boolean>, using a single
 * instance because the factory has no fields.
 */
package com.teldenor.marketplace.ui.artisans;

import dagger.internal.Factory;

public final class ArtisansViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtisansViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtisansViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created lazily on the first create call, with its thread safety coming from class
     * initialization.
     */
    private static final ArtisansViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtisansViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
