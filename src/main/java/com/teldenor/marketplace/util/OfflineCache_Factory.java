/*
 * Creates OfflineCache objects over a preferences DataStore, through get() with a stored provider
 * or directly through newInstance with a resolved store.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineCache_Factory implements Factory<OfflineCache> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public OfflineCache_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public OfflineCache get() {
    // Nothing is kept here: each call asks the provider again and wraps the result in a new
    // OfflineCache.
    return newInstance(dataStoreProvider.get());
  }

  public static OfflineCache_Factory create(Provider<DataStore<Preferences>> dataStoreProvider) {
    return new OfflineCache_Factory(dataStoreProvider);
  }

  public static OfflineCache newInstance(DataStore<Preferences> dataStore) {
    return new OfflineCache(dataStore);
  }
}
