/*
 * Exposes the TourViewModel KeyModule boolean as a Dagger Factory. get boxes the static provide
 * result, and create hands out one shared instance from a lazily initialized holder class.
 */
package com.teldenor.marketplace.ui.learn.tour;

import dagger.internal.Factory;

public final class TourViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TourViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TourViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TourViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TourViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
