/*
 * Exposes KeyModule.provide() as a Factory<Boolean> whose get() always yields true, and shares one
 * instance of the factory across all callers.
 */
package com.teldenor.marketplace.ui.profile;

import dagger.internal.Factory;

public final class SellerVerificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same shared instance on every call instead of allocating a new factory.
   */
  public static SellerVerificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SellerVerificationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates INSTANCE the first time create() reads it, and the JVM's class
   * initialization guarantees it is set up only once.
   */
  private static final class InstanceHolder {
    private static final SellerVerificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SellerVerificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
