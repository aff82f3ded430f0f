/*
 * Creates ShippingPreferences objects over a preferences DataStore. get() resolves the stored
 * provider and forwards the store to newInstance, which a caller may also use directly with a
 * store in hand.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShippingPreferences_Factory implements Factory<ShippingPreferences> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public ShippingPreferences_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ShippingPreferences get() {
    return newInstance(dataStoreProvider.get());
  }

  /**
   * Static alternative to the constructor; the provider is only stored here, not queried.
   */
  public static ShippingPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new ShippingPreferences_Factory(dataStoreProvider);
  }

  public static ShippingPreferences newInstance(DataStore<Preferences> dataStore) {
    return new ShippingPreferences(dataStore);
  }
}
