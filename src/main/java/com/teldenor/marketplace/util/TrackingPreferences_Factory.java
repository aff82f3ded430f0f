/*
 * Produces TrackingPreferences objects, the same type that LiveTrackingViewModel_Factory requests
 * through a provider; get() resolves the DataStore provider and passes the store to newInstance
 * for construction.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingPreferences_Factory implements Factory<TrackingPreferences> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public TrackingPreferences_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public TrackingPreferences get() {
    // Every call returns a new TrackingPreferences, so two get() calls give two separate objects
    // over whatever store the provider returns.
    return newInstance(dataStoreProvider.get());
  }

  public static TrackingPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new TrackingPreferences_Factory(dataStoreProvider);
  }

  public static TrackingPreferences newInstance(DataStore<Preferences> dataStore) {
    return new TrackingPreferences(dataStore);
  }
}
