/*
 * Supplies KeyModule's true flag as a Dagger Factory<Boolean>, with get() and the static provide()
 * both delegating to KeyModule.provide().
 */
package com.teldenor.marketplace.ui.checkout;

import dagger.internal.Factory;

public final class CheckoutAddressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CheckoutAddressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CheckoutAddressViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is only initialized when create() first reads INSTANCE, so the one stateless
   * factory is built lazily and once.
   */
  private static final class InstanceHolder {
    private static final CheckoutAddressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckoutAddressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
