/*
 * Creates SellerVerificationViewModel instances from three providers: auth, storage, and orders.
 * get() resolves each provider on every call and hands the results to newInstance(), the only
 * place that calls the constructor. create() builds the factory from the same three providers.
 */
package com.teldenor.marketplace.ui.profile;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no state besides the three final providers, which are assigned once in the constructor.
 */
public final class SellerVerificationViewModel_Factory implements Factory<SellerVerificationViewModel> {
  private final Provider<FirebaseAuth> authProvider;

  private final Provider<FirebaseStorageDataSource> storageProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  public SellerVerificationViewModel_Factory(Provider<FirebaseAuth> authProvider,
      Provider<FirebaseStorageDataSource> storageProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.authProvider = authProvider;
    this.storageProvider = storageProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public SellerVerificationViewModel get() {
    // A new view model is built on every call. Each provider is asked once per call, in the order
    // auth, storage, orders.
    return newInstance(authProvider.get(), storageProvider.get(), orderRepositoryProvider.get());
  }

  public static SellerVerificationViewModel_Factory create(Provider<FirebaseAuth> authProvider,
      Provider<FirebaseStorageDataSource> storageProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new SellerVerificationViewModel_Factory(authProvider, storageProvider, orderRepositoryProvider);
  }

  /**
   * Lets callers with ready instances skip the providers; the argument order must match the
   * SellerVerificationViewModel constructor.
   */
  public static SellerVerificationViewModel newInstance(FirebaseAuth auth,
      FirebaseStorageDataSource storage, OrderRepository orderRepository) {
    return new SellerVerificationViewModel(auth, storage, orderRepository);
  }
}
