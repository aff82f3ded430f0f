/*
 * Builds ProductDetailViewModel for Dagger from fourteen providers. They cover a SavedStateHandle,
 * eight use cases for product lookup, favorites, reviews, product lists, cart, saving and
 * deleting, two preference helpers, the order and product repositories, and FirebaseAuth. The
 * constructor, or the static create wrapper, only stores the providers, and nothing is resolved
 * until get runs. Each get call reads every provider once, in constructor order, and hands the
 * values to newInstance, which passes them unchanged to the view model constructor. Callers that
 * already hold every dependency can call newInstance directly.
 */
package com.teldenor.marketplace.ui.product;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.data.repository.ProductRepository;
import com.teldenor.marketplace.domain.usecase.AddToCartUseCase;
import com.teldenor.marketplace.domain.usecase.DeleteProductUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductsUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveReviewsUseCase;
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase;
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase;
import com.teldenor.marketplace.util.HiddenProductsPreferences;
import com.teldenor.marketplace.util.RecentlyViewedPreferences;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Fields hold providers rather than values, so each dependency is resolved per get call instead of
 * once when the factory is built.
 */
public final class ProductDetailViewModel_Factory implements Factory<ProductDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The eight use case providers follow, in the same order the view model constructor expects
   * them.
   */
  private final Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider;

  private final Provider<ObserveReviewsUseCase> observeReviewsUseCaseProvider;

  private final Provider<GetProductsUseCase> getProductsUseCaseProvider;

  private final Provider<AddToCartUseCase> addToCartUseCaseProvider;

  private final Provider<SaveProductUseCase> saveProductUseCaseProvider;

  private final Provider<DeleteProductUseCase> deleteProductUseCaseProvider;

  /**
   * Besides the use cases, the view model also receives two preference helpers, two repositories
   * and FirebaseAuth, each through its own provider.
   */
  private final Provider<RecentlyViewedPreferences> recentlyViewedPreferencesProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider;

  private final Provider<FirebaseAuth> authProvider;

  /**
   * Each parameter has a distinct type, so a misordered argument fails type checking. Adding a
   * dependency means updating the fields, this constructor, create, get and newInstance together.
   */
  public ProductDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ObserveReviewsUseCase> observeReviewsUseCaseProvider,
      Provider<GetProductsUseCase> getProductsUseCaseProvider,
      Provider<AddToCartUseCase> addToCartUseCaseProvider,
      Provider<SaveProductUseCase> saveProductUseCaseProvider,
      Provider<DeleteProductUseCase> deleteProductUseCaseProvider,
      Provider<RecentlyViewedPreferences> recentlyViewedPreferencesProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider,
      Provider<FirebaseAuth> authProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getProductByIdUseCaseProvider = getProductByIdUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.observeFavoritesUseCaseProvider = observeFavoritesUseCaseProvider;
    this.observeReviewsUseCaseProvider = observeReviewsUseCaseProvider;
    this.getProductsUseCaseProvider = getProductsUseCaseProvider;
    this.addToCartUseCaseProvider = addToCartUseCaseProvider;
    this.saveProductUseCaseProvider = saveProductUseCaseProvider;
    this.deleteProductUseCaseProvider = deleteProductUseCaseProvider;
    this.recentlyViewedPreferencesProvider = recentlyViewedPreferencesProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.hiddenProductsPreferencesProvider = hiddenProductsPreferencesProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ProductDetailViewModel get() {
    // Java evaluates these fourteen get calls left to right. If one throws, the later providers
    // are not read, no view model is built, and the exception leaves get.
    return newInstance(savedStateHandleProvider.get(), getProductByIdUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get(), observeFavoritesUseCaseProvider.get(), observeReviewsUseCaseProvider.get(), getProductsUseCaseProvider.get(), addToCartUseCaseProvider.get(), saveProductUseCaseProvider.get(), deleteProductUseCaseProvider.get(), recentlyViewedPreferencesProvider.get(), orderRepositoryProvider.get(), productRepositoryProvider.get(), hiddenProductsPreferencesProvider.get(), authProvider.get());
  }

  /**
   * create has the same effect as the constructor and caches nothing, so each call returns a
   * distinct factory.
   */
  public static ProductDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ObserveReviewsUseCase> observeReviewsUseCaseProvider,
      Provider<GetProductsUseCase> getProductsUseCaseProvider,
      Provider<AddToCartUseCase> addToCartUseCaseProvider,
      Provider<SaveProductUseCase> saveProductUseCaseProvider,
      Provider<DeleteProductUseCase> deleteProductUseCaseProvider,
      Provider<RecentlyViewedPreferences> recentlyViewedPreferencesProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider,
      Provider<FirebaseAuth> authProvider) {
    return new ProductDetailViewModel_Factory(savedStateHandleProvider, getProductByIdUseCaseProvider, toggleFavoriteUseCaseProvider, observeFavoritesUseCaseProvider, observeReviewsUseCaseProvider, getProductsUseCaseProvider, addToCartUseCaseProvider, saveProductUseCaseProvider, deleteProductUseCaseProvider, recentlyViewedPreferencesProvider, orderRepositoryProvider, productRepositoryProvider, hiddenProductsPreferencesProvider, authProvider);
  }

  /**
   * This method is the single place that calls the view model constructor. get routes through it,
   * so a change to that constructor call is made only here.
   */
  public static ProductDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      GetProductByIdUseCase getProductByIdUseCase, ToggleFavoriteUseCase toggleFavoriteUseCase,
      ObserveFavoritesUseCase observeFavoritesUseCase,
      ObserveReviewsUseCase observeReviewsUseCase, GetProductsUseCase getProductsUseCase,
      AddToCartUseCase addToCartUseCase, SaveProductUseCase saveProductUseCase,
      DeleteProductUseCase deleteProductUseCase,
      RecentlyViewedPreferences recentlyViewedPreferences, OrderRepository orderRepository,
      ProductRepository productRepository, HiddenProductsPreferences hiddenProductsPreferences,
      FirebaseAuth auth) {
    return new ProductDetailViewModel(savedStateHandle, getProductByIdUseCase, toggleFavoriteUseCase, observeFavoritesUseCase, observeReviewsUseCase, getProductsUseCase, addToCartUseCase, saveProductUseCase, deleteProductUseCase, recentlyViewedPreferences, orderRepository, productRepository, hiddenProductsPreferences, auth);
  }
}
