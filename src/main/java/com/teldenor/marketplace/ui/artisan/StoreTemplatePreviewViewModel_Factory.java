/*
 * Produces StoreTemplatePreviewViewModel for Dagger from providers of a saved-state handle, the
 * order repository and Firebase authentication. create records the providers. get reads each one
 * and passes the values through newInstance to the constructor.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreTemplatePreviewViewModel_Factory implements Factory<StoreTemplatePreviewViewModel> {
  /**
   * Read again on every get call, so each new view model takes the handle this provider yields at
   * that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseAuth> authProvider;

  public StoreTemplatePreviewViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider, Provider<FirebaseAuth> authProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.authProvider = authProvider;
  }

  /**
   * Builds a fresh view model per call; the argument order matches the constructor's order of
   * saved state, repository and authentication.
   */
  @Override
  public StoreTemplatePreviewViewModel get() {
    return newInstance(savedStateHandleProvider.get(), orderRepositoryProvider.get(), authProvider.get());
  }

  public static StoreTemplatePreviewViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider, Provider<FirebaseAuth> authProvider) {
    return new StoreTemplatePreviewViewModel_Factory(savedStateHandleProvider, orderRepositoryProvider, authProvider);
  }

  /**
   * Constructs the view model from values the caller already holds, without going through
   * providers.
   */
  public static StoreTemplatePreviewViewModel newInstance(SavedStateHandle savedStateHandle,
      OrderRepository orderRepository, FirebaseAuth auth) {
    return new StoreTemplatePreviewViewModel(savedStateHandle, orderRepository, auth);
  }
}
