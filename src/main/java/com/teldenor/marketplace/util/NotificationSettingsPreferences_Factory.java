/*
 * Supplies NotificationSettingsPreferences objects to the dependency graph by resolving a stored
 * DataStore provider in get() and forwarding the store to newInstance, the single place that calls
 * the constructor.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationSettingsPreferences_Factory implements Factory<NotificationSettingsPreferences> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public NotificationSettingsPreferences_Factory(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public NotificationSettingsPreferences get() {
    // A new NotificationSettingsPreferences results from each call, even when the provider hands
    // back the same store as before.
    return newInstance(dataStoreProvider.get());
  }

  public static NotificationSettingsPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new NotificationSettingsPreferences_Factory(dataStoreProvider);
  }

  public static NotificationSettingsPreferences newInstance(DataStore<Preferences> dataStore) {
    return new NotificationSettingsPreferences(dataStore);
  }
}
