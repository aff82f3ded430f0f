/*
 * Offers KeyModule's true flag for CouponsViewModel as a Dagger Factory, backed by a single lazily
 * created instance.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class CouponsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CouponsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CouponsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This class is loaded the first time create() runs. JVM class initialization then builds
   * INSTANCE exactly once, with no explicit locking.
   */
  private static final class InstanceHolder {
    private static final CouponsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CouponsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
