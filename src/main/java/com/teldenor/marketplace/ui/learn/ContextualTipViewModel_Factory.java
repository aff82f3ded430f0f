/*
 * Builds a ContextualTipViewModel for Dagger. The factory keeps a provider of
 * OnboardingPreferences, and each get call asks that provider for an instance and passes it to the
 * view model's constructor through newInstance.
 */
package com.teldenor.marketplace.ui.learn;

import com.teldenor.marketplace.util.OnboardingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextualTipViewModel_Factory implements Factory<ContextualTipViewModel> {
  private final Provider<OnboardingPreferences> prefsProvider;

  public ContextualTipViewModel_Factory(Provider<OnboardingPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ContextualTipViewModel get() {
    // The preferences are looked up at call time, not when the factory is built, so each new view
    // model gets whatever the provider yields then.
    return newInstance(prefsProvider.get());
  }

  public static ContextualTipViewModel_Factory create(Provider<OnboardingPreferences> prefsProvider) {
    return new ContextualTipViewModel_Factory(prefsProvider);
  }

  public static ContextualTipViewModel newInstance(OnboardingPreferences prefs) {
    return new ContextualTipViewModel(prefs);
  }
}
