/*
 * Supplies ProfileViewModel instances by keeping six providers, one per constructor argument, and
 * resolving all six on each get(). Values flow from the providers through get() into
 * newInstance(), which alone calls the constructor in a fixed order: auth, Firestore, favorites
 * use case, chats use case, chat-read preferences, onboarding preferences. The only state is the
 * set of final provider fields, so one factory can be asked for many view models.
 */
package com.teldenor.marketplace.ui.profile;

import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase;
import com.teldenor.marketplace.util.ChatReadPreferences;
import com.teldenor.marketplace.util.OnboardingPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each provider field is written only in the constructor and never reassigned, so every get()
 * reads the same providers the factory was built with.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<FirebaseAuth> authProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider;

  private final Provider<ObserveChatsUseCase> observeChatsUseCaseProvider;

  private final Provider<ChatReadPreferences> chatReadPreferencesProvider;

  private final Provider<OnboardingPreferences> onboardingPreferencesProvider;

  /**
   * Nothing is resolved here; the providers are only stored until a view model is asked for.
   */
  public ProfileViewModel_Factory(Provider<FirebaseAuth> authProvider,
      Provider<FirebaseFirestore> firestoreProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ObserveChatsUseCase> observeChatsUseCaseProvider,
      Provider<ChatReadPreferences> chatReadPreferencesProvider,
      Provider<OnboardingPreferences> onboardingPreferencesProvider) {
    this.authProvider = authProvider;
    this.firestoreProvider = firestoreProvider;
    this.observeFavoritesUseCaseProvider = observeFavoritesUseCaseProvider;
    this.observeChatsUseCaseProvider = observeChatsUseCaseProvider;
    this.chatReadPreferencesProvider = chatReadPreferencesProvider;
    this.onboardingPreferencesProvider = onboardingPreferencesProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Every call builds a new ProfileViewModel. For example, two calls invoke each of the six
    // providers twice, and those providers decide whether the same Firebase or preferences objects
    // come back.
    return newInstance(authProvider.get(), firestoreProvider.get(), observeFavoritesUseCaseProvider.get(), observeChatsUseCaseProvider.get(), chatReadPreferencesProvider.get(), onboardingPreferencesProvider.get());
  }

  /**
   * Does the same as the constructor, as a static entry point that takes the six providers in the
   * same order.
   */
  public static ProfileViewModel_Factory create(Provider<FirebaseAuth> authProvider,
      Provider<FirebaseFirestore> firestoreProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ObserveChatsUseCase> observeChatsUseCaseProvider,
      Provider<ChatReadPreferences> chatReadPreferencesProvider,
      Provider<OnboardingPreferences> onboardingPreferencesProvider) {
    return new ProfileViewModel_Factory(authProvider, firestoreProvider, observeFavoritesUseCaseProvider, observeChatsUseCaseProvider, chatReadPreferencesProvider, onboardingPreferencesProvider);
  }

  /**
   * get() passes its resolved values here, so a change to the ProfileViewModel constructor means
   * updating this method, the fields, and the provider parameters together.
   */
  public static ProfileViewModel newInstance(FirebaseAuth auth, FirebaseFirestore firestore,
      ObserveFavoritesUseCase observeFavoritesUseCase,
      ObserveChatsUseCase observeChatsUseCase, ChatReadPreferences chatReadPreferences,
      OnboardingPreferences onboardingPreferences) {
    return new ProfileViewModel(auth, firestore, observeFavoritesUseCase, observeChatsUseCase, chatReadPreferences, onboardingPreferences);
  }
}
