/*
 * Creates EditProductViewModel for Dagger from four dependencies: a SavedStateHandle, a use case
 * that loads a product by id, a save-product use case and a ProductRepository. The constructor
 * stores the providers. get() resolves all four at call time and forwards them to newInstance(),
 * which calls the view model constructor. create() is the static way to build the factory.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.ProductRepository;
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase;
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProductViewModel_Factory implements Factory<EditProductViewModel> {
  /**
   * Only the provider of the SavedStateHandle is held, not a handle. Each created view model
   * therefore receives whatever handle the provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider;

  private final Provider<SaveProductUseCase> saveProductUseCaseProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public EditProductViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<SaveProductUseCase> saveProductUseCaseProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getProductByIdUseCaseProvider = getProductByIdUseCaseProvider;
    this.saveProductUseCaseProvider = saveProductUseCaseProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public EditProductViewModel get() {
    // The order is handle, get-by-id, save, repository, matching the constructor. Each call yields
    // a new view model with a freshly requested handle.
    return newInstance(savedStateHandleProvider.get(), getProductByIdUseCaseProvider.get(), saveProductUseCaseProvider.get(), productRepositoryProvider.get());
  }

  public static EditProductViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<SaveProductUseCase> saveProductUseCaseProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new EditProductViewModel_Factory(savedStateHandleProvider, getProductByIdUseCaseProvider, saveProductUseCaseProvider, productRepositoryProvider);
  }

  /**
   * Skips the providers and passes the given objects straight to the constructor. This is useful
   * when a caller already owns the SavedStateHandle for the screen.
   */
  public static EditProductViewModel newInstance(SavedStateHandle savedStateHandle,
      GetProductByIdUseCase getProductById, SaveProductUseCase saveProduct,
      ProductRepository productRepository) {
    return new EditProductViewModel(savedStateHandle, getProductById, saveProduct, productRepository);
  }
}
