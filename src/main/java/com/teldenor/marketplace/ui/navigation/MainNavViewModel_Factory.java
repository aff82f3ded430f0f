/*
 * Builds a MainNavViewModel for Dagger from three providers: an OrderRepository,
 * OnboardingPreferences and FirebaseAuth. The factory only stores the providers. Each get call
 * resolves all three and hands them to newInstance in the order the constructor takes them. The
 * static newInstance also lets a caller build the view model straight from objects it already has,
 * without going through providers.
 */
package com.teldenor.marketplace.ui.navigation;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.util.OnboardingPreferences;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainNavViewModel_Factory implements Factory<MainNavViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OnboardingPreferences> onboardingPreferencesProvider;

  private final Provider<FirebaseAuth> authProvider;

  public MainNavViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<OnboardingPreferences> onboardingPreferencesProvider,
      Provider<FirebaseAuth> authProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.onboardingPreferencesProvider = onboardingPreferencesProvider;
    this.authProvider = authProvider;
  }

  @Override
  public MainNavViewModel get() {
    // The argument order must match the view model constructor. Because the three types differ, a
    // swap would not compile, so values cannot be mixed up silently.
    return newInstance(orderRepositoryProvider.get(), onboardingPreferencesProvider.get(), authProvider.get());
  }

  public static MainNavViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OnboardingPreferences> onboardingPreferencesProvider,
      Provider<FirebaseAuth> authProvider) {
    return new MainNavViewModel_Factory(orderRepositoryProvider, onboardingPreferencesProvider, authProvider);
  }

  public static MainNavViewModel newInstance(OrderRepository orderRepository,
      OnboardingPreferences onboardingPreferences, FirebaseAuth auth) {
    return new MainNavViewModel(orderRepository, onboardingPreferences, auth);
  }
}
