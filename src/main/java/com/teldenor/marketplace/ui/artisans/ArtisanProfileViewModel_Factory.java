/*
 * Builds ArtisanProfileViewModel objects for the Dagger graph out of four providers: a
 * SavedStateHandle, an ObserveProductsByArtisanUseCase, an OrderRepository and a FirebaseAuth. The
 * static create wraps the providers in a factory. Each get() asks every provider for a value and
 * passes the four values to newInstance, so every call constructs a new view model. newInstance is
 * the single place that calls the view model's constructor, so the same construction serves both
 * the factory path and direct use.
 */
package com.teldenor.marketplace.ui.artisans;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtisanProfileViewModel_Factory implements Factory<ArtisanProfileViewModel> {
  /**
   * The providers are stored unresolved, so nothing is fetched until get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseAuth> authProvider;

  public ArtisanProfileViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<OrderRepository> orderRepositoryProvider, Provider<FirebaseAuth> authProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.observeProductsByArtisanUseCaseProvider = observeProductsByArtisanUseCaseProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ArtisanProfileViewModel get() {
    // Providers are queried again on every call, so whether the injected dependencies are shared
    // or fresh depends on each provider's own scoping, while the view model itself is new each
    // time.
    return newInstance(savedStateHandleProvider.get(), observeProductsByArtisanUseCaseProvider.get(), orderRepositoryProvider.get(), authProvider.get());
  }

  public static ArtisanProfileViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<OrderRepository> orderRepositoryProvider, Provider<FirebaseAuth> authProvider) {
    return new ArtisanProfileViewModel_Factory(savedStateHandleProvider, observeProductsByArtisanUseCaseProvider, orderRepositoryProvider, authProvider);
  }

  /**
   * Callers that already hold all four dependencies can use this to build the view model without
   * going through the providers.
   */
  public static ArtisanProfileViewModel newInstance(SavedStateHandle savedStateHandle,
      ObserveProductsByArtisanUseCase observeProductsByArtisanUseCase,
      OrderRepository orderRepository, FirebaseAuth auth) {
    return new ArtisanProfileViewModel(savedStateHandle, observeProductsByArtisanUseCase, orderRepository, auth);
  }
}
