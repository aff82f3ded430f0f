/*
 * Builds OrderDetailViewModel for Dagger from a SavedStateHandle provider and an OrderRepository
 * provider. The stored providers are not read until get. Each get call resolves the saved state
 * handle first, then the repository, and newInstance passes both to the view model constructor.
 */
package com.teldenor.marketplace.ui.orders;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.OrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  /**
   * Supplies the per-view-model SavedStateHandle, and it is resolved again on every get call
   * instead of being cached here.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  public OrderDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), orderRepositoryProvider.get());
  }

  public static OrderDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new OrderDetailViewModel_Factory(savedStateHandleProvider, orderRepositoryProvider);
  }

  /**
   * newInstance builds the view model directly from resolved values, and get also routes through
   * it.
   */
  public static OrderDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      OrderRepository orderRepository) {
    return new OrderDetailViewModel(savedStateHandle, orderRepository);
  }
}
