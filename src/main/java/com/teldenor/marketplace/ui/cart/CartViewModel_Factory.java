/*
 * Builds CartViewModel instances on request. The constructor, or the static create method, stores
 * seven providers without calling any of them. Each call to get then pulls one value from every
 * provider and passes them to newInstance, which calls the CartViewModel constructor. Because only
 * providers are held, no dependency is fetched until get runs, and every later get asks all seven
 * providers again. Callers that already hold resolved objects can call newInstance directly and
 * skip the providers.
 */
package com.teldenor.marketplace.ui.cart;

import com.teldenor.marketplace.domain.usecase.GetCartTotalUseCase;
import com.teldenor.marketplace.domain.usecase.GetPriceAgreementsUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductByIdResultUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase;
import com.teldenor.marketplace.domain.usecase.RemoveFromCartUseCase;
import com.teldenor.marketplace.domain.usecase.UpdateCartQuantityUseCase;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one Provider for each CartViewModel constructor parameter, and the fields follow the same
 * order as the parameters of newInstance.
 */
public final class CartViewModel_Factory implements Factory<CartViewModel> {
  private final Provider<ObserveCartUseCase> observeCartUseCaseProvider;

  private final Provider<UpdateCartQuantityUseCase> updateQuantityUseCaseProvider;

  private final Provider<RemoveFromCartUseCase> removeFromCartUseCaseProvider;

  private final Provider<GetProductByIdResultUseCase> getProductByIdResultUseCaseProvider;

  private final Provider<GetCartTotalUseCase> getCartTotalUseCaseProvider;

  private final Provider<GetPriceAgreementsUseCase> getPriceAgreementsUseCaseProvider;

  private final Provider<FirebaseAuth> authProvider;

  /**
   * Only stores the providers and does no checks. A null provider is only noticed when get
   * dereferences it, where it throws a NullPointerException.
   */
  public CartViewModel_Factory(Provider<ObserveCartUseCase> observeCartUseCaseProvider,
      Provider<UpdateCartQuantityUseCase> updateQuantityUseCaseProvider,
      Provider<RemoveFromCartUseCase> removeFromCartUseCaseProvider,
      Provider<GetProductByIdResultUseCase> getProductByIdResultUseCaseProvider,
      Provider<GetCartTotalUseCase> getCartTotalUseCaseProvider,
      Provider<GetPriceAgreementsUseCase> getPriceAgreementsUseCaseProvider,
      Provider<FirebaseAuth> authProvider) {
    this.observeCartUseCaseProvider = observeCartUseCaseProvider;
    this.updateQuantityUseCaseProvider = updateQuantityUseCaseProvider;
    this.removeFromCartUseCaseProvider = removeFromCartUseCaseProvider;
    this.getProductByIdResultUseCaseProvider = getProductByIdResultUseCaseProvider;
    this.getCartTotalUseCaseProvider = getCartTotalUseCaseProvider;
    this.getPriceAgreementsUseCaseProvider = getPriceAgreementsUseCaseProvider;
    this.authProvider = authProvider;
  }

  @Override
  public CartViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in constructor
    // order. If one provider throws, the providers after it are never called and no view model is
    // built.
    return newInstance(observeCartUseCaseProvider.get(), updateQuantityUseCaseProvider.get(), removeFromCartUseCaseProvider.get(), getProductByIdResultUseCaseProvider.get(), getCartTotalUseCaseProvider.get(), getPriceAgreementsUseCaseProvider.get(), authProvider.get());
  }

  /**
   * Static counterpart of the constructor that returns a new factory on every call. Two calls with
   * the same providers give two distinct factories that share those providers.
   */
  public static CartViewModel_Factory create(
      Provider<ObserveCartUseCase> observeCartUseCaseProvider,
      Provider<UpdateCartQuantityUseCase> updateQuantityUseCaseProvider,
      Provider<RemoveFromCartUseCase> removeFromCartUseCaseProvider,
      Provider<GetProductByIdResultUseCase> getProductByIdResultUseCaseProvider,
      Provider<GetCartTotalUseCase> getCartTotalUseCaseProvider,
      Provider<GetPriceAgreementsUseCase> getPriceAgreementsUseCaseProvider,
      Provider<FirebaseAuth> authProvider) {
    return new CartViewModel_Factory(observeCartUseCaseProvider, updateQuantityUseCaseProvider, removeFromCartUseCaseProvider, getProductByIdResultUseCaseProvider, getCartTotalUseCaseProvider, getPriceAgreementsUseCaseProvider, authProvider);
  }

  /**
   * Passes the resolved dependencies to the CartViewModel constructor in the same order it
   * receives them. All seven parameter types differ, so a reordering mistake here would fail to
   * compile instead of silently swapping values.
   */
  public static CartViewModel newInstance(ObserveCartUseCase observeCartUseCase,
      UpdateCartQuantityUseCase updateQuantityUseCase,
      RemoveFromCartUseCase removeFromCartUseCase,
      GetProductByIdResultUseCase getProductByIdResultUseCase,
      GetCartTotalUseCase getCartTotalUseCase,
      GetPriceAgreementsUseCase getPriceAgreementsUseCase, FirebaseAuth auth) {
    return new CartViewModel(observeCartUseCase, updateQuantityUseCase, removeFromCartUseCase, getProductByIdResultUseCase, getCartTotalUseCase, getPriceAgreementsUseCase, auth);
  }
}
