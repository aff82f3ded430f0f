/*
 * Creates ChatCache objects from a preferences DataStore, either through a stored provider via
 * get() or directly via the static newInstance.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatCache_Factory implements Factory<ChatCache> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public ChatCache_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ChatCache get() {
    // The provider is queried on each call, and a new ChatCache wraps whatever store it returns.
    return newInstance(dataStoreProvider.get());
  }

  public static ChatCache_Factory create(Provider<DataStore<Preferences>> dataStoreProvider) {
    return new ChatCache_Factory(dataStoreProvider);
  }

  public static ChatCache newInstance(DataStore<Preferences> dataStore) {
    return new ChatCache(dataStore);
  }
}
