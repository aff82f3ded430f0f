/*
 * Builds a TourViewModel from two providers, one for OnboardingPreferences and one for
 * TourSignals. get takes a value from both and passes them, in that order, to newInstance, which
 * calls the constructor. create is a static wrapper around this factory's constructor.
 */
package com.teldenor.marketplace.ui.learn.tour;

import com.teldenor.marketplace.util.OnboardingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TourViewModel_Factory implements Factory<TourViewModel> {
  private final Provider<OnboardingPreferences> prefsProvider;

  private final Provider<TourSignals> signalsProvider;

  public TourViewModel_Factory(Provider<OnboardingPreferences> prefsProvider,
      Provider<TourSignals> signalsProvider) {
    this.prefsProvider = prefsProvider;
    this.signalsProvider = signalsProvider;
  }

  @Override
  public TourViewModel get() {
    // Both providers are asked again on every call, so the factory holds no view model or
    // dependency of its own between calls.
    return newInstance(prefsProvider.get(), signalsProvider.get());
  }

  public static TourViewModel_Factory create(Provider<OnboardingPreferences> prefsProvider,
      Provider<TourSignals> signalsProvider) {
    return new TourViewModel_Factory(prefsProvider, signalsProvider);
  }

  public static TourViewModel newInstance(OnboardingPreferences prefs, TourSignals signals) {
    return new TourViewModel(prefs, signals);
  }
}
