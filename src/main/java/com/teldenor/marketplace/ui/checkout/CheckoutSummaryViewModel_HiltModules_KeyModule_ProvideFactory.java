/*
 * Supplies the true flag from KeyModule for the CheckoutSummaryViewModel map entry, and get()
 * boxes that flag to Boolean.
 */
package com.teldenor.marketplace.ui.checkout;

import dagger.internal.Factory;

public final class CheckoutSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the same instance, which the holder class creates on first use.
   */
  public static CheckoutSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CheckoutSummaryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CheckoutSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckoutSummaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
