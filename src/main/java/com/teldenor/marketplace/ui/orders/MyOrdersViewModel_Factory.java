/*
 * Builds MyOrdersViewModel for Dagger from an OrderRepository provider and a FirebaseAuth
 * provider. The constructor, or the static create wrapper, only stores the providers. Each get
 * call resolves both providers and passes the values to newInstance, which calls the view model
 * constructor.
 */
package com.teldenor.marketplace.ui.orders;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyOrdersViewModel_Factory implements Factory<MyOrdersViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseAuth> authProvider;

  public MyOrdersViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseAuth> authProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.authProvider = authProvider;
  }

  @Override
  public MyOrdersViewModel get() {
    // The repository is read before auth, matching the constructor's parameter order, and each
    // call builds a new view model.
    return newInstance(orderRepositoryProvider.get(), authProvider.get());
  }

  public static MyOrdersViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider, Provider<FirebaseAuth> authProvider) {
    return new MyOrdersViewModel_Factory(orderRepositoryProvider, authProvider);
  }

  /**
   * Takes dependencies that are already resolved, so callers holding them can skip the providers.
   */
  public static MyOrdersViewModel newInstance(OrderRepository orderRepository, FirebaseAuth auth) {
    return new MyOrdersViewModel(orderRepository, auth);
  }
}
