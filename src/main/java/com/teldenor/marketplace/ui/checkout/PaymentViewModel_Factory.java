/*
 * Builds PaymentViewModel instances from three providers: saved state, order repository and
 * storage data source. get() resolves them in that order and passes the results to newInstance,
 * which calls the constructor directly.
 */
package com.teldenor.marketplace.ui.checkout;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  /**
   * The saved state handle is read from this provider on every get(), so each view model gets
   * whatever handle the provider returns at that moment, not one kept by this factory.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseStorageDataSource> storageDataSourceProvider;

  public PaymentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.storageDataSourceProvider = storageDataSourceProvider;
  }

  @Override
  public PaymentViewModel get() {
    return newInstance(savedStateHandleProvider.get(), orderRepositoryProvider.get(), storageDataSourceProvider.get());
  }

  /**
   * Returns a new factory on every call, holding the three given providers.
   */
  public static PaymentViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider) {
    return new PaymentViewModel_Factory(savedStateHandleProvider, orderRepositoryProvider, storageDataSourceProvider);
  }

  public static PaymentViewModel newInstance(SavedStateHandle savedStateHandle,
      OrderRepository orderRepository, FirebaseStorageDataSource storageDataSource) {
    return new PaymentViewModel(savedStateHandle, orderRepository, storageDataSource);
  }
}
