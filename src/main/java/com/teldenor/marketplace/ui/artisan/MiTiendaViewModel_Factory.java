/*
 * Assembles MiTiendaViewModel for Dagger from seven dependencies: product and chat observation use
 * cases, ChatReadPreferences, an OrderRepository, FirebaseFirestore, FirebaseAuth and a
 * CelebrationManager. The constructor and create() only capture the seven providers. get()
 * resolves every provider at call time and hands the results to newInstance(), which passes them
 * to the view model constructor in the same order.
 */
package com.teldenor.marketplace.ui.artisan;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase;
import com.teldenor.marketplace.ui.components.CelebrationManager;
import com.teldenor.marketplace.util.ChatReadPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiTiendaViewModel_Factory implements Factory<MiTiendaViewModel> {
  /**
   * One provider is kept per constructor parameter. Storing providers instead of instances defers
   * each lookup until a view model is actually requested.
   */
  private final Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider;

  private final Provider<ObserveChatsUseCase> observeChatsUseCaseProvider;

  private final Provider<ChatReadPreferences> chatReadPreferencesProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<CelebrationManager> celebrationManagerProvider;

  /**
   * This constructor only assigns fields and does not call any provider. Building the factory
   * therefore creates none of the dependencies.
   */
  public MiTiendaViewModel_Factory(
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<ObserveChatsUseCase> observeChatsUseCaseProvider,
      Provider<ChatReadPreferences> chatReadPreferencesProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseFirestore> firestoreProvider, Provider<FirebaseAuth> authProvider,
      Provider<CelebrationManager> celebrationManagerProvider) {
    this.observeProductsByArtisanUseCaseProvider = observeProductsByArtisanUseCaseProvider;
    this.observeChatsUseCaseProvider = observeChatsUseCaseProvider;
    this.chatReadPreferencesProvider = chatReadPreferencesProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.firestoreProvider = firestoreProvider;
    this.authProvider = authProvider;
    this.celebrationManagerProvider = celebrationManagerProvider;
  }

  @Override
  public MiTiendaViewModel get() {
    // The seven providers are read left to right in the constructor's parameter order. Every call
    // yields a new view model, though the dependency objects themselves may be shared depending on
    // how each is bound.
    return newInstance(observeProductsByArtisanUseCaseProvider.get(), observeChatsUseCaseProvider.get(), chatReadPreferencesProvider.get(), orderRepositoryProvider.get(), firestoreProvider.get(), authProvider.get(), celebrationManagerProvider.get());
  }

  public static MiTiendaViewModel_Factory create(
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<ObserveChatsUseCase> observeChatsUseCaseProvider,
      Provider<ChatReadPreferences> chatReadPreferencesProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseFirestore> firestoreProvider, Provider<FirebaseAuth> authProvider,
      Provider<CelebrationManager> celebrationManagerProvider) {
    return new MiTiendaViewModel_Factory(observeProductsByArtisanUseCaseProvider, observeChatsUseCaseProvider, chatReadPreferencesProvider, orderRepositoryProvider, firestoreProvider, authProvider, celebrationManagerProvider);
  }

  /**
   * Direct construction for callers that already hold all seven dependencies. The argument order
   * must match the view model constructor.
   */
  public static MiTiendaViewModel newInstance(
      ObserveProductsByArtisanUseCase observeProductsByArtisan,
      ObserveChatsUseCase observeChats, ChatReadPreferences chatReadPreferences,
      OrderRepository orderRepository, FirebaseFirestore firestore, FirebaseAuth auth,
      CelebrationManager celebrationManager) {
    return new MiTiendaViewModel(observeProductsByArtisan, observeChats, chatReadPreferences, orderRepository, firestore, auth, celebrationManager);
  }
}
