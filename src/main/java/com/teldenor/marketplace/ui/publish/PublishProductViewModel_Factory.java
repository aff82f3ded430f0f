/*
 * Builds PublishProductViewModel instances for dependency injection from eight providers, one per
 * constructor argument. create wraps the providers in a factory, get asks every provider for its
 * value at call time and passes the results to newInstance, and newInstance calls the constructor
 * directly. Nothing is cached here, so each get call yields a new view model, while whether its
 * dependencies are shared depends on how each provider is bound.
 */
package com.teldenor.marketplace.ui.publish;

import com.teldenor.marketplace.data.repository.ProductRepository;
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;
import com.teldenor.marketplace.domain.usecase.AcceptLegalUseCase;
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase;
import com.teldenor.marketplace.ui.components.CelebrationManager;
import com.teldenor.marketplace.util.OnboardingPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps providers rather than instances, so dependencies are looked up only when a view model is
 * requested, not when the factory is built.
 */
public final class PublishProductViewModel_Factory implements Factory<PublishProductViewModel> {
  private final Provider<SaveProductUseCase> saveProductUseCaseProvider;

  private final Provider<FirebaseStorageDataSource> storageDataSourceProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<OnboardingPreferences> onboardingPreferencesProvider;

  private final Provider<AcceptLegalUseCase> acceptLegalUseCaseProvider;

  private final Provider<CelebrationManager> celebrationManagerProvider;

  /**
   * Stores the providers without calling them, so a provider that cannot supply its value fails
   * only later, inside get.
   */
  public PublishProductViewModel_Factory(Provider<SaveProductUseCase> saveProductUseCaseProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<FirebaseAuth> authProvider, Provider<FirebaseFirestore> firestoreProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<OnboardingPreferences> onboardingPreferencesProvider,
      Provider<AcceptLegalUseCase> acceptLegalUseCaseProvider,
      Provider<CelebrationManager> celebrationManagerProvider) {
    this.saveProductUseCaseProvider = saveProductUseCaseProvider;
    this.storageDataSourceProvider = storageDataSourceProvider;
    this.authProvider = authProvider;
    this.firestoreProvider = firestoreProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.onboardingPreferencesProvider = onboardingPreferencesProvider;
    this.acceptLegalUseCaseProvider = acceptLegalUseCaseProvider;
    this.celebrationManagerProvider = celebrationManagerProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are asked in constructor order;
   * if one throws, the ones after it are never asked and no view model is built.
   */
  @Override
  public PublishProductViewModel get() {
    return newInstance(saveProductUseCaseProvider.get(), storageDataSourceProvider.get(), authProvider.get(), firestoreProvider.get(), productRepositoryProvider.get(), onboardingPreferencesProvider.get(), acceptLegalUseCaseProvider.get(), celebrationManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor that adds no checks or caching of its own.
   */
  public static PublishProductViewModel_Factory create(
      Provider<SaveProductUseCase> saveProductUseCaseProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<FirebaseAuth> authProvider, Provider<FirebaseFirestore> firestoreProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<OnboardingPreferences> onboardingPreferencesProvider,
      Provider<AcceptLegalUseCase> acceptLegalUseCaseProvider,
      Provider<CelebrationManager> celebrationManagerProvider) {
    return new PublishProductViewModel_Factory(saveProductUseCaseProvider, storageDataSourceProvider, authProvider, firestoreProvider, productRepositoryProvider, onboardingPreferencesProvider, acceptLegalUseCaseProvider, celebrationManagerProvider);
  }

  /**
   * Takes ready instances rather than providers, so a caller that already holds the dependencies
   * can build the view model without any provider; the argument order must match the
   * PublishProductViewModel constructor.
   */
  public static PublishProductViewModel newInstance(SaveProductUseCase saveProductUseCase,
      FirebaseStorageDataSource storageDataSource, FirebaseAuth auth,
      FirebaseFirestore firestore, ProductRepository productRepository,
      OnboardingPreferences onboardingPreferences, AcceptLegalUseCase acceptLegalUseCase,
      CelebrationManager celebrationManager) {
    return new PublishProductViewModel(saveProductUseCase, storageDataSource, auth, firestore, productRepository, onboardingPreferences, acceptLegalUseCase, celebrationManager);
  }
}
