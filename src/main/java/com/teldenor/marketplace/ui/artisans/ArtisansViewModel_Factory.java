/*
 * Builds ArtisansViewModel objects from one GetProductsUseCase provider. The static create wraps
 * that provider in a factory. Each get() resolves the provider and passes the result to
 * newInstance, so every call returns a new view model.
 */
package com.teldenor.marketplace.ui.artisans;

import com.teldenor.marketplace.domain.usecase.GetProductsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtisansViewModel_Factory implements Factory<ArtisansViewModel> {
  private final Provider<GetProductsUseCase> getProductsUseCaseProvider;

  public ArtisansViewModel_Factory(Provider<GetProductsUseCase> getProductsUseCaseProvider) {
    this.getProductsUseCaseProvider = getProductsUseCaseProvider;
  }

  @Override
  public ArtisansViewModel get() {
    return newInstance(getProductsUseCaseProvider.get());
  }

  public static ArtisansViewModel_Factory create(
      Provider<GetProductsUseCase> getProductsUseCaseProvider) {
    return new ArtisansViewModel_Factory(getProductsUseCaseProvider);
  }

  /**
   * Lets callers that already hold a use case build the view model without going through a
   * provider.
   */
  public static ArtisansViewModel newInstance(GetProductsUseCase getProductsUseCase) {
    return new ArtisansViewModel(getProductsUseCase);
  }
}
