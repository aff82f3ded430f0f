/*
 * Supplies ArtisanMyProductsViewModel to Dagger from four dependencies: a use case that observes
 * an artisan's products, delete-product and save-product use cases, and FirebaseAuth. The
 * constructor only stores the four providers. get() resolves each of them and forwards the results
 * to newInstance(), which calls the view model constructor. create() is the static way to build
 * the factory from providers, and newInstance() serves callers that already have concrete
 * dependencies.
 */
package com.teldenor.marketplace.ui.artisan;

import com.teldenor.marketplace.domain.usecase.DeleteProductUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase;
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtisanMyProductsViewModel_Factory implements Factory<ArtisanMyProductsViewModel> {
  private final Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider;

  private final Provider<DeleteProductUseCase> deleteProductUseCaseProvider;

  private final Provider<SaveProductUseCase> saveProductUseCaseProvider;

  private final Provider<FirebaseAuth> authProvider;

  public ArtisanMyProductsViewModel_Factory(
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<DeleteProductUseCase> deleteProductUseCaseProvider,
      Provider<SaveProductUseCase> saveProductUseCaseProvider,
      Provider<FirebaseAuth> authProvider) {
    this.observeProductsByArtisanUseCaseProvider = observeProductsByArtisanUseCaseProvider;
    this.deleteProductUseCaseProvider = deleteProductUseCaseProvider;
    this.saveProductUseCaseProvider = saveProductUseCaseProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ArtisanMyProductsViewModel get() {
    // Arguments follow the constructor order: observe, delete, save, auth. Every parameter has a
    // distinct type, so passing them in a different order would fail to compile rather than wire
    // the wrong use case.
    return newInstance(observeProductsByArtisanUseCaseProvider.get(), deleteProductUseCaseProvider.get(), saveProductUseCaseProvider.get(), authProvider.get());
  }

  public static ArtisanMyProductsViewModel_Factory create(
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<DeleteProductUseCase> deleteProductUseCaseProvider,
      Provider<SaveProductUseCase> saveProductUseCaseProvider,
      Provider<FirebaseAuth> authProvider) {
    return new ArtisanMyProductsViewModel_Factory(observeProductsByArtisanUseCaseProvider, deleteProductUseCaseProvider, saveProductUseCaseProvider, authProvider);
  }

  /**
   * Bypasses the providers entirely. Each argument goes straight to the constructor, so no
   * provider lookup happens here.
   */
  public static ArtisanMyProductsViewModel newInstance(
      ObserveProductsByArtisanUseCase observeProductsByArtisan,
      DeleteProductUseCase deleteProduct, SaveProductUseCase saveProduct, FirebaseAuth auth) {
    return new ArtisanMyProductsViewModel(observeProductsByArtisan, deleteProduct, saveProduct, auth);
  }
}
