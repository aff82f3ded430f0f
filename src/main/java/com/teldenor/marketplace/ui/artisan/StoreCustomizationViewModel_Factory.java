/*
 * Supplies StoreCustomizationViewModel to Dagger from six providers: the order repository, the
 * storage data source, the use case that observes an artisan's products, Firebase authentication,
 * a Firestore instance and the celebration manager. create captures these providers once. get then
 * resolves all six and hands them to newInstance, which is the single place the constructor is
 * called. Two get calls yield two separate view models, and each call asks every provider once.
 */
package com.teldenor.marketplace.ui.artisan;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase;
import com.teldenor.marketplace.ui.components.CelebrationManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreCustomizationViewModel_Factory implements Factory<StoreCustomizationViewModel> {
  /**
   * Every field is final and set only by the constructor, so a factory's dependency sources never
   * change after it is built.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseStorageDataSource> storageDataSourceProvider;

  private final Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<CelebrationManager> celebrationManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get runs.
   */
  public StoreCustomizationViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<FirebaseAuth> authProvider, Provider<FirebaseFirestore> firestoreProvider,
      Provider<CelebrationManager> celebrationManagerProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.storageDataSourceProvider = storageDataSourceProvider;
    this.observeProductsByArtisanUseCaseProvider = observeProductsByArtisanUseCaseProvider;
    this.authProvider = authProvider;
    this.firestoreProvider = firestoreProvider;
    this.celebrationManagerProvider = celebrationManagerProvider;
  }

  /**
   * The six provider reads happen left to right on each call and match newInstance's parameter
   * order. A constructor change must update both places in the same order.
   */
  @Override
  public StoreCustomizationViewModel get() {
    return newInstance(orderRepositoryProvider.get(), storageDataSourceProvider.get(), observeProductsByArtisanUseCaseProvider.get(), authProvider.get(), firestoreProvider.get(), celebrationManagerProvider.get());
  }

  /**
   * Returns a new factory on each call; unlike the key factories, there is no shared singleton
   * here because each factory holds its own providers.
   */
  public static StoreCustomizationViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<FirebaseAuth> authProvider, Provider<FirebaseFirestore> firestoreProvider,
      Provider<CelebrationManager> celebrationManagerProvider) {
    return new StoreCustomizationViewModel_Factory(orderRepositoryProvider, storageDataSourceProvider, observeProductsByArtisanUseCaseProvider, authProvider, firestoreProvider, celebrationManagerProvider);
  }

  /**
   * Builds the view model from values already resolved, for example when a caller holds a
   * Firestore instance and the other five dependencies directly.
   */
  public static StoreCustomizationViewModel newInstance(OrderRepository orderRepository,
      FirebaseStorageDataSource storageDataSource,
      ObserveProductsByArtisanUseCase observeProductsByArtisanUseCase, FirebaseAuth auth,
      FirebaseFirestore firestore, CelebrationManager celebrationManager) {
    return new StoreCustomizationViewModel(orderRepository, storageDataSource, observeProductsByArtisanUseCase, auth, firestore, celebrationManager);
  }
}
