/*
 * Wraps the constant from SellerOrderDetailViewModel's KeyModule in a Factory, so the marker can
 * take part in Dagger's provider graph.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class SellerOrderDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns a single shared instance, created lazily when the nested holder class is first
   * initialized.
   */
  public static SellerOrderDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SellerOrderDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SellerOrderDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SellerOrderDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
