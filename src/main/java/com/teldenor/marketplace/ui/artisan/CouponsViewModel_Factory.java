/*
 * Creates CouponsViewModel for Dagger from an OrderRepository provider and a FirebaseAuth
 * provider. get() resolves both providers at call time and passes them to newInstance(), which
 * calls the constructor.
 */
package com.teldenor.marketplace.ui.artisan;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponsViewModel_Factory implements Factory<CouponsViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseAuth> authProvider;

  public CouponsViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseAuth> authProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.authProvider = authProvider;
  }

  @Override
  public CouponsViewModel get() {
    // The order repository comes first and auth second, matching the constructor. A new view model
    // is returned on every call.
    return newInstance(orderRepositoryProvider.get(), authProvider.get());
  }

  public static CouponsViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider, Provider<FirebaseAuth> authProvider) {
    return new CouponsViewModel_Factory(orderRepositoryProvider, authProvider);
  }

  public static CouponsViewModel newInstance(OrderRepository orderRepository, FirebaseAuth auth) {
    return new CouponsViewModel(orderRepository, auth);
  }
}
