/*
 * Creates StoreTemplatesViewModel from two providers, the order repository and Firebase
 * authentication. get resolves both on each call and forwards them to newInstance.
 */
package com.teldenor.marketplace.ui.artisan;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreTemplatesViewModel_Factory implements Factory<StoreTemplatesViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseAuth> authProvider;

  public StoreTemplatesViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseAuth> authProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.authProvider = authProvider;
  }

  /**
   * Each call builds a new view model, reading the repository first and authentication second, in
   * constructor order.
   */
  @Override
  public StoreTemplatesViewModel get() {
    return newInstance(orderRepositoryProvider.get(), authProvider.get());
  }

  public static StoreTemplatesViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider, Provider<FirebaseAuth> authProvider) {
    return new StoreTemplatesViewModel_Factory(orderRepositoryProvider, authProvider);
  }

  /**
   * Takes values that are already resolved, for callers that do not use providers.
   */
  public static StoreTemplatesViewModel newInstance(OrderRepository orderRepository,
      FirebaseAuth auth) {
    return new StoreTemplatesViewModel(orderRepository, auth);
  }
}
