/*
 * Creates MiBilleteraViewModel for Dagger from an OrderRepository provider and a FirebaseAuth
 * provider. get() resolves both providers on each call and passes the results to newInstance(),
 * which invokes the constructor directly.
 */
package com.teldenor.marketplace.ui.artisan;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiBilleteraViewModel_Factory implements Factory<MiBilleteraViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseAuth> authProvider;

  public MiBilleteraViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseAuth> authProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.authProvider = authProvider;
  }

  @Override
  public MiBilleteraViewModel get() {
    // The repository is passed first and auth second, matching the constructor order. Every call
    // returns a distinct view model instance.
    return newInstance(orderRepositoryProvider.get(), authProvider.get());
  }

  public static MiBilleteraViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider, Provider<FirebaseAuth> authProvider) {
    return new MiBilleteraViewModel_Factory(orderRepositoryProvider, authProvider);
  }

  public static MiBilleteraViewModel newInstance(OrderRepository orderRepository, FirebaseAuth auth) {
    return new MiBilleteraViewModel(orderRepository, auth);
  }
}
