/*
 * Builds CheckoutAddressViewModel instances for Dagger: get() pulls a ShippingPreferences from the
 * held provider and hands it to newInstance, which calls the view model's constructor, so create()
 * and get() share one construction path.
 */
package com.teldenor.marketplace.ui.checkout;

import com.teldenor.marketplace.util.ShippingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutAddressViewModel_Factory implements Factory<CheckoutAddressViewModel> {
  private final Provider<ShippingPreferences> shippingPreferencesProvider;

  public CheckoutAddressViewModel_Factory(
      Provider<ShippingPreferences> shippingPreferencesProvider) {
    this.shippingPreferencesProvider = shippingPreferencesProvider;
  }

  @Override
  public CheckoutAddressViewModel get() {
    // The provider is asked again on every call, so whether view models share one
    // ShippingPreferences depends on how that binding is scoped.
    return newInstance(shippingPreferencesProvider.get());
  }

  public static CheckoutAddressViewModel_Factory create(
      Provider<ShippingPreferences> shippingPreferencesProvider) {
    return new CheckoutAddressViewModel_Factory(shippingPreferencesProvider);
  }

  public static CheckoutAddressViewModel newInstance(ShippingPreferences shippingPreferences) {
    return new CheckoutAddressViewModel(shippingPreferences);
  }
}
