/*
 * Provides KeyModule's constant true flag for ArtisanDashboardViewModel as a Dagger Factory. All
 * callers share one lazily created instance.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class ArtisanDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtisanDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtisanDashboardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class is loaded only when create() first runs. The JVM's class initialization then
   * makes the single construction thread-safe.
   */
  private static final class InstanceHolder {
    private static final ArtisanDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtisanDashboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
