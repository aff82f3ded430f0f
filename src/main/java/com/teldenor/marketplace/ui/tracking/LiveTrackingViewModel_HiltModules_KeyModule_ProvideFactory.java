/*
 * Exposes the fixed true value of KeyModule.provide() as a Factory<Boolean>, with one factory
 * object shared by every caller.
 */
package com.teldenor.marketplace.ui.tracking;

import dagger.internal.Factory;

public final class LiveTrackingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveTrackingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder on first use, so every call returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveTrackingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LiveTrackingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveTrackingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
