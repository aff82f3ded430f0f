/*
 * Produces HiddenProductsPreferences objects: the factory keeps a provider of the preferences
 * DataStore, and on get() it resolves the provider and passes the store to newInstance, which
 * alone calls the constructor.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HiddenProductsPreferences_Factory implements Factory<HiddenProductsPreferences> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public HiddenProductsPreferences_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    // Only the provider is kept, so the store is not touched until get() runs.
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public HiddenProductsPreferences get() {
    return newInstance(dataStoreProvider.get());
  }

  public static HiddenProductsPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new HiddenProductsPreferences_Factory(dataStoreProvider);
  }

  public static HiddenProductsPreferences newInstance(DataStore<Preferences> dataStore) {
    return new HiddenProductsPreferences(dataStore);
  }
}
