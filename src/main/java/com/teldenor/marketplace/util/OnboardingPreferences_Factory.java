/*
 * Produces OnboardingPreferences objects: get() fetches the DataStore from the provider kept at
 * construction and passes it to newInstance, which a caller holding a store may also call
 * directly.
 */
package com.teldenor.marketplace.util;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingPreferences_Factory implements Factory<OnboardingPreferences> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public OnboardingPreferences_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public OnboardingPreferences get() {
    // Each call constructs a distinct OnboardingPreferences, so the factory by itself gives no
    // single shared object.
    return newInstance(dataStoreProvider.get());
  }

  public static OnboardingPreferences_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new OnboardingPreferences_Factory(dataStoreProvider);
  }

  public static OnboardingPreferences newInstance(DataStore<Preferences> dataStore) {
    return new OnboardingPreferences(dataStore);
  }
}
