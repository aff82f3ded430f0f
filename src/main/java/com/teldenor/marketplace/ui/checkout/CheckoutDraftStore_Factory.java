/*
 * Makes CheckoutDraftStore objects, which need no dependencies.
 */
package com.teldenor.marketplace.ui.checkout;

import dagger.internal.Factory;

public final class CheckoutDraftStore_Factory implements Factory<CheckoutDraftStore> {
  @Override
  public CheckoutDraftStore get() {
    return newInstance();
  }

  public static CheckoutDraftStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call builds a new store, so this factory never reuses one, while create() always returns
   * the same factory.
   */
  public static CheckoutDraftStore newInstance() {
    return new CheckoutDraftStore();
  }

  private static final class InstanceHolder {
    private static final CheckoutDraftStore_Factory INSTANCE = new CheckoutDraftStore_Factory();
  }
}
