/*
 * Builds CheckoutSummaryViewModel instances from eight injected providers. The constructor and
 * create() only store the providers. get() resolves each provider and passes the results to
 * newInstance, whose parameter order must match the CheckoutSummaryViewModel constructor. It takes
 * CheckoutDraftStore, ObserveCartUseCase and GetProductByIdUseCase just as the delivery factory
 * does, so both view models receive whatever instances those providers yield.
 */
package com.teldenor.marketplace.ui.checkout;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.domain.usecase.ClearCartUseCase;
import com.teldenor.marketplace.domain.usecase.GetPriceAgreementsUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase;
import com.teldenor.marketplace.ui.components.CelebrationManager;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holding providers rather than values defers every lookup, FirebaseAuth included, until a view
 * model is requested.
 */
public final class CheckoutSummaryViewModel_Factory implements Factory<CheckoutSummaryViewModel> {
  private final Provider<ObserveCartUseCase> observeCartUseCaseProvider;

  private final Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider;

  private final Provider<GetPriceAgreementsUseCase> getPriceAgreementsUseCaseProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ClearCartUseCase> clearCartUseCaseProvider;

  private final Provider<CheckoutDraftStore> draftStoreProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<CelebrationManager> celebrationManagerProvider;

  /**
   * Parameters follow the view model constructor order. Because all eight types differ, a mismatch
   * fails to compile instead of wiring the wrong object.
   */
  public CheckoutSummaryViewModel_Factory(Provider<ObserveCartUseCase> observeCartUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<GetPriceAgreementsUseCase> getPriceAgreementsUseCaseProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ClearCartUseCase> clearCartUseCaseProvider,
      Provider<CheckoutDraftStore> draftStoreProvider, Provider<FirebaseAuth> authProvider,
      Provider<CelebrationManager> celebrationManagerProvider) {
    this.observeCartUseCaseProvider = observeCartUseCaseProvider;
    this.getProductByIdUseCaseProvider = getProductByIdUseCaseProvider;
    this.getPriceAgreementsUseCaseProvider = getPriceAgreementsUseCaseProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.clearCartUseCaseProvider = clearCartUseCaseProvider;
    this.draftStoreProvider = draftStoreProvider;
    this.authProvider = authProvider;
    this.celebrationManagerProvider = celebrationManagerProvider;
  }

  /**
   * Providers are resolved left to right, so an exception from one stops the later ones from being
   * read, and no view model is built. Each successful call returns a new CheckoutSummaryViewModel.
   */
  @Override
  public CheckoutSummaryViewModel get() {
    return newInstance(observeCartUseCaseProvider.get(), getProductByIdUseCaseProvider.get(), getPriceAgreementsUseCaseProvider.get(), orderRepositoryProvider.get(), clearCartUseCaseProvider.get(), draftStoreProvider.get(), authProvider.get(), celebrationManagerProvider.get());
  }

  /**
   * Returns a new factory on every call, holding the eight given providers.
   */
  public static CheckoutSummaryViewModel_Factory create(
      Provider<ObserveCartUseCase> observeCartUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<GetPriceAgreementsUseCase> getPriceAgreementsUseCaseProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ClearCartUseCase> clearCartUseCaseProvider,
      Provider<CheckoutDraftStore> draftStoreProvider, Provider<FirebaseAuth> authProvider,
      Provider<CelebrationManager> celebrationManagerProvider) {
    return new CheckoutSummaryViewModel_Factory(observeCartUseCaseProvider, getProductByIdUseCaseProvider, getPriceAgreementsUseCaseProvider, orderRepositoryProvider, clearCartUseCaseProvider, draftStoreProvider, authProvider, celebrationManagerProvider);
  }

  /**
   * Lets callers build the view model from eight ready objects without going through any provider.
   */
  public static CheckoutSummaryViewModel newInstance(ObserveCartUseCase observeCartUseCase,
      GetProductByIdUseCase getProductByIdUseCase,
      GetPriceAgreementsUseCase getPriceAgreementsUseCase, OrderRepository orderRepository,
      ClearCartUseCase clearCartUseCase, CheckoutDraftStore draftStore, FirebaseAuth auth,
      CelebrationManager celebrationManager) {
    return new CheckoutSummaryViewModel(observeCartUseCase, getProductByIdUseCase, getPriceAgreementsUseCase, orderRepository, clearCartUseCase, draftStore, auth, celebrationManager);
  }
}
