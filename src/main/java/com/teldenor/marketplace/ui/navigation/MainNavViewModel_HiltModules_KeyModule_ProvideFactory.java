/*
 * Exposes the MainNavViewModel KeyModule boolean as a Dagger Factory. get boxes the static provide
 * result, and create returns one shared instance held in a lazily initialized holder class.
 */
package com.teldenor.marketplace.ui.navigation;

import dagger.internal.Factory;

public final class MainNavViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainNavViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MainNavViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MainNavViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainNavViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
