/*
 * Builds NotificationReadPreferences objects from a preferences DataStore, with get() resolving
 * the stored provider and newInstance doing the construction, so both paths build their objects
 * the same way.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationReadPreferences_Factory implements Factory<NotificationReadPreferences> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public NotificationReadPreferences_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public NotificationReadPreferences get() {
    return newInstance(dataStoreProvider.get());
  }

  /**
   * create() and the public constructor are equivalent; neither fetches the store, which waits
   * until get().
   */
  public static NotificationReadPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new NotificationReadPreferences_Factory(dataStoreProvider);
  }

  public static NotificationReadPreferences newInstance(DataStore<Preferences> dataStore) {
    return new NotificationReadPreferences(dataStore);
  }
}
