/*
 * Builds FavoritesViewModel objects from three use cases. The constructor stores one provider per
 * use case, get() resolves all three and forwards them to newInstance, and newInstance calls the
 * view model constructor. create() is a static route to the same factory, so a caller can hold it
 * and get a fresh view model from each get() call. Providers are read only inside get() and never
 * in the constructor, so building the factory constructs no use case.
 */
package com.teldenor.marketplace.ui.favorites;

import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase;
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider;

  public FavoritesViewModel_Factory(
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider) {
    this.observeFavoritesUseCaseProvider = observeFavoritesUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.getProductByIdUseCaseProvider = getProductByIdUseCaseProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // Arguments follow newInstance's parameter order: observe, then toggle, then lookup. The three
    // types differ, so swapping any two here fails to compile rather than miswiring.
    return newInstance(observeFavoritesUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get(), getProductByIdUseCaseProvider.get());
  }

  public static FavoritesViewModel_Factory create(
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider) {
    return new FavoritesViewModel_Factory(observeFavoritesUseCaseProvider, toggleFavoriteUseCaseProvider, getProductByIdUseCaseProvider);
  }

  public static FavoritesViewModel newInstance(ObserveFavoritesUseCase observeFavoritesUseCase,
      ToggleFavoriteUseCase toggleFavoriteUseCase, GetProductByIdUseCase getProductByIdUseCase) {
    return new FavoritesViewModel(observeFavoritesUseCase, toggleFavoriteUseCase, getProductByIdUseCase);
  }
}
