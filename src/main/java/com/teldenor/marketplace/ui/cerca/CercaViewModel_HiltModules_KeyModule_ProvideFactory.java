/*
 * Wraps the constant from CercaViewModel_HiltModules.KeyModule.provide in a Dagger factory that
 * returns it boxed as a Boolean.
 */
package com.teldenor.marketplace.ui.cerca;

import dagger.internal.Factory;

public final class CercaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CercaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single shared instance, which the JVM creates lazily when InstanceHolder is
    // first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CercaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CercaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CercaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
