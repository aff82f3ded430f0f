/*
 * Exposes KeyModule.provide() as a Factory of Boolean. get() boxes the constant true the module
 * returns, and create() hands out one shared instance.
 */
package com.teldenor.marketplace.ui.components;

import dagger.internal.Factory;

public final class CelebrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CelebrationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CelebrationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only on first access, so INSTANCE is built on the first
   * create() call and every later call returns that same object.
   */
  private static final class InstanceHolder {
    private static final CelebrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CelebrationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
