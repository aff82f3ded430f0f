/*
 * Creates ChatReadPreferences objects over a preferences DataStore. get() resolves the stored
 * provider and hands the result to newInstance, which can also be called on its own with a ready
 * store.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatReadPreferences_Factory implements Factory<ChatReadPreferences> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public ChatReadPreferences_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ChatReadPreferences get() {
    // Every call builds a new ChatReadPreferences, and the store is looked up again each time
    // rather than kept in the factory.
    return newInstance(dataStoreProvider.get());
  }

  public static ChatReadPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new ChatReadPreferences_Factory(dataStoreProvider);
  }

  public static ChatReadPreferences newInstance(DataStore<Preferences> dataStore) {
    return new ChatReadPreferences(dataStore);
  }
}
