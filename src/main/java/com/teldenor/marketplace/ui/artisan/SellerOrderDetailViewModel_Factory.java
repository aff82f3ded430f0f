/*
 * Builds SellerOrderDetailViewModel for Dagger from four providers: a saved-state handle, the
 * order repository, the storage data source and Firebase authentication. create stores the
 * providers once. Each later get call reads every provider and passes the values to newInstance,
 * which runs the constructor.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SellerOrderDetailViewModel_Factory implements Factory<SellerOrderDetailViewModel> {
  /**
   * Each dependency is held as a Provider rather than a value, so the object behind it is looked
   * up on every get call, not once when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseStorageDataSource> storageDataSourceProvider;

  private final Provider<FirebaseAuth> authProvider;

  public SellerOrderDetailViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<FirebaseAuth> authProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.storageDataSourceProvider = storageDataSourceProvider;
    this.authProvider = authProvider;
  }

  /**
   * Each call returns a new view model. The provider values are passed in constructor order, so
   * that order must stay in step with newInstance's parameters.
   */
  @Override
  public SellerOrderDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), orderRepositoryProvider.get(), storageDataSourceProvider.get(), authProvider.get());
  }

  public static SellerOrderDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<FirebaseAuth> authProvider) {
    return new SellerOrderDetailViewModel_Factory(savedStateHandleProvider, orderRepositoryProvider, storageDataSourceProvider, authProvider);
  }

  /**
   * Takes ready values instead of providers, for callers that already hold the four dependencies.
   */
  public static SellerOrderDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      OrderRepository orderRepository, FirebaseStorageDataSource storageDataSource,
      FirebaseAuth auth) {
    return new SellerOrderDetailViewModel(savedStateHandle, orderRepository, storageDataSource, auth);
  }
}
