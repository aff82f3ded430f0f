/*
 * Builds SearchViewModel instances for injection from five providers, one per constructor
 * argument. get asks each provider for its value at call time and passes the results to
 * newInstance, which calls the constructor, while create only wraps the providers. Nothing but the
 * providers is stored here, so each get yields a new view model.
 */
package com.teldenor.marketplace.ui.search;

import com.teldenor.marketplace.data.repository.ProductRepository;
import com.teldenor.marketplace.domain.usecase.GetProductsPageUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase;
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase;
import com.teldenor.marketplace.util.HiddenProductsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holding providers instead of instances means that building the factory triggers no dependency
 * lookups.
 */
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<GetProductsPageUseCase> getProductsPageUseCaseProvider;

  private final Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider;

  public SearchViewModel_Factory(Provider<GetProductsPageUseCase> getProductsPageUseCaseProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider) {
    this.getProductsPageUseCaseProvider = getProductsPageUseCaseProvider;
    this.observeFavoritesUseCaseProvider = observeFavoritesUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.hiddenProductsPreferencesProvider = hiddenProductsPreferencesProvider;
  }

  /**
   * Providers are called left to right in constructor order, and an exception from any of them
   * aborts the build before the later providers run.
   */
  @Override
  public SearchViewModel get() {
    return newInstance(getProductsPageUseCaseProvider.get(), observeFavoritesUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get(), productRepositoryProvider.get(), hiddenProductsPreferencesProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<GetProductsPageUseCase> getProductsPageUseCaseProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider) {
    return new SearchViewModel_Factory(getProductsPageUseCaseProvider, observeFavoritesUseCaseProvider, toggleFavoriteUseCaseProvider, productRepositoryProvider, hiddenProductsPreferencesProvider);
  }

  /**
   * Builds directly from ready instances; the argument order must match the SearchViewModel
   * constructor, and because the parameter types are all distinct the compiler rejects a mismatch.
   */
  public static SearchViewModel newInstance(GetProductsPageUseCase getProductsPageUseCase,
      ObserveFavoritesUseCase observeFavoritesUseCase,
      ToggleFavoriteUseCase toggleFavoriteUseCase, ProductRepository productRepository,
      HiddenProductsPreferences hiddenProductsPreferences) {
    return new SearchViewModel(getProductsPageUseCase, observeFavoritesUseCase, toggleFavoriteUseCase, productRepository, hiddenProductsPreferences);
  }
}
