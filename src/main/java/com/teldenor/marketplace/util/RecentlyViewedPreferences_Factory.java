/*
 * Builds RecentlyViewedPreferences objects for injection: the factory holds a provider of the
 * preferences DataStore, and get() resolves it before handing the store to newInstance, which
 * makes the only constructor call.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentlyViewedPreferences_Factory implements Factory<RecentlyViewedPreferences> {
  /**
   * Kept unresolved so that getting the store waits until an instance is actually requested.
   */
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public RecentlyViewedPreferences_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public RecentlyViewedPreferences get() {
    return newInstance(dataStoreProvider.get());
  }

  public static RecentlyViewedPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new RecentlyViewedPreferences_Factory(dataStoreProvider);
  }

  public static RecentlyViewedPreferences newInstance(DataStore<Preferences> dataStore) {
    return new RecentlyViewedPreferences(dataStore);
  }
}
