/*
 * Builds CheckoutDeliveryViewModel instances from four injected providers. The constructor and
 * create() only store the providers. Each get() pulls one value from every provider, in
 * constructor order, and passes them to newInstance, which calls the view model constructor.
 * newInstance is static, so callers that already hold the four dependencies can use it without any
 * providers.
 */
package com.teldenor.marketplace.ui.checkout;

import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase;
import com.teldenor.marketplace.util.ShippingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The factory holds providers, not their values, so no dependency is resolved until get() runs.
 */
public final class CheckoutDeliveryViewModel_Factory implements Factory<CheckoutDeliveryViewModel> {
  private final Provider<ObserveCartUseCase> observeCartUseCaseProvider;

  private final Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider;

  private final Provider<ShippingPreferences> shippingPreferencesProvider;

  private final Provider<CheckoutDraftStore> draftStoreProvider;

  public CheckoutDeliveryViewModel_Factory(
      Provider<ObserveCartUseCase> observeCartUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<ShippingPreferences> shippingPreferencesProvider,
      Provider<CheckoutDraftStore> draftStoreProvider) {
    this.observeCartUseCaseProvider = observeCartUseCaseProvider;
    this.getProductByIdUseCaseProvider = getProductByIdUseCaseProvider;
    this.shippingPreferencesProvider = shippingPreferencesProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  /**
   * Each call reads all four providers again and returns a new view model. Whether the cart,
   * product, preferences and draft store objects are shared between calls depends only on what
   * those providers return.
   */
  @Override
  public CheckoutDeliveryViewModel get() {
    return newInstance(observeCartUseCaseProvider.get(), getProductByIdUseCaseProvider.get(), shippingPreferencesProvider.get(), draftStoreProvider.get());
  }

  /**
   * create() returns a new factory on every call, unlike the shared single instance returned by
   * the no-argument factories in this package.
   */
  public static CheckoutDeliveryViewModel_Factory create(
      Provider<ObserveCartUseCase> observeCartUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<ShippingPreferences> shippingPreferencesProvider,
      Provider<CheckoutDraftStore> draftStoreProvider) {
    return new CheckoutDeliveryViewModel_Factory(observeCartUseCaseProvider, getProductByIdUseCaseProvider, shippingPreferencesProvider, draftStoreProvider);
  }

  public static CheckoutDeliveryViewModel newInstance(ObserveCartUseCase observeCartUseCase,
      GetProductByIdUseCase getProductByIdUseCase, ShippingPreferences shippingPreferences,
      CheckoutDraftStore draftStore) {
    return new CheckoutDeliveryViewModel(observeCartUseCase, getProductByIdUseCase, shippingPreferences, draftStore);
  }
}
