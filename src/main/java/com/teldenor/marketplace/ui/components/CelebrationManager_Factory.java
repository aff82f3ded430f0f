/*
 * Builds CelebrationManager objects for the dependency graph. get() pulls an OnboardingPreferences
 * from the stored provider and hands it to newInstance, which calls the constructor. create() only
 * wraps a provider in a new factory.
 */
package com.teldenor.marketplace.ui.components;

import com.teldenor.marketplace.util.OnboardingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CelebrationManager_Factory implements Factory<CelebrationManager> {
  private final Provider<OnboardingPreferences> prefsProvider;

  public CelebrationManager_Factory(Provider<OnboardingPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public CelebrationManager get() {
    // Each call asks the provider again, so whether managers share one preferences object depends
    // on how that provider is scoped.
    return newInstance(prefsProvider.get());
  }

  public static CelebrationManager_Factory create(Provider<OnboardingPreferences> prefsProvider) {
    return new CelebrationManager_Factory(prefsProvider);
  }

  public static CelebrationManager newInstance(OnboardingPreferences prefs) {
    return new CelebrationManager(prefs);
  }
}
