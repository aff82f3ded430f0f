/*
 * Creates StoreSectionsViewModel from three providers: the order repository, the product-observing
 * use case for an artisan and Firebase authentication. create keeps the providers. Each get call
 * resolves them in turn and forwards the values to newInstance.
 */
package com.teldenor.marketplace.ui.artisan;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreSectionsViewModel_Factory implements Factory<StoreSectionsViewModel> {
  /**
   * Held as providers so that each view model built receives the values the providers give at that
   * time.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider;

  private final Provider<FirebaseAuth> authProvider;

  public StoreSectionsViewModel_Factory(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<FirebaseAuth> authProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.observeProductsByArtisanUseCaseProvider = observeProductsByArtisanUseCaseProvider;
    this.authProvider = authProvider;
  }

  /**
   * Returns a new view model per call, resolving all three providers each time in the same order
   * as newInstance's parameters.
   */
  @Override
  public StoreSectionsViewModel get() {
    return newInstance(orderRepositoryProvider.get(), observeProductsByArtisanUseCaseProvider.get(), authProvider.get());
  }

  public static StoreSectionsViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<FirebaseAuth> authProvider) {
    return new StoreSectionsViewModel_Factory(orderRepositoryProvider, observeProductsByArtisanUseCaseProvider, authProvider);
  }

  /**
   * The direct construction path, taking dependencies that are already resolved instead of
   * providers.
   */
  public static StoreSectionsViewModel newInstance(OrderRepository orderRepository,
      ObserveProductsByArtisanUseCase observeProductsByArtisanUseCase, FirebaseAuth auth) {
    return new StoreSectionsViewModel(orderRepository, observeProductsByArtisanUseCase, auth);
  }
}
