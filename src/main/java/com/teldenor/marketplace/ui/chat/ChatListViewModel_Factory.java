/*
 * Creates ChatListViewModel instances from five providers: three use cases, the chat read
 * preferences and FirebaseAuth. The constructor, or create, only stores the providers. Each call
 * to get resolves all five in constructor order and passes the results to newInstance, which calls
 * the ChatListViewModel constructor. Because the providers are queried again on every get, each
 * view model receives whatever values the providers return at that moment.
 */
package com.teldenor.marketplace.ui.chat;

import com.teldenor.marketplace.domain.usecase.HideChatUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase;
import com.teldenor.marketplace.util.ChatReadPreferences;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatListViewModel_Factory implements Factory<ChatListViewModel> {
  private final Provider<ObserveChatsUseCase> observeChatsUseCaseProvider;

  private final Provider<HideChatUseCase> hideChatUseCaseProvider;

  private final Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider;

  private final Provider<ChatReadPreferences> chatReadPreferencesProvider;

  private final Provider<FirebaseAuth> authProvider;

  /**
   * Stores the providers unchecked. A null provider causes a NullPointerException only later, when
   * get calls it.
   */
  public ChatListViewModel_Factory(Provider<ObserveChatsUseCase> observeChatsUseCaseProvider,
      Provider<HideChatUseCase> hideChatUseCaseProvider,
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<ChatReadPreferences> chatReadPreferencesProvider,
      Provider<FirebaseAuth> authProvider) {
    this.observeChatsUseCaseProvider = observeChatsUseCaseProvider;
    this.hideChatUseCaseProvider = hideChatUseCaseProvider;
    this.observeProductsByArtisanUseCaseProvider = observeProductsByArtisanUseCaseProvider;
    this.chatReadPreferencesProvider = chatReadPreferencesProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ChatListViewModel get() {
    // Arguments are evaluated left to right, so if an earlier provider throws, the providers after
    // it, such as authProvider, are never called.
    return newInstance(observeChatsUseCaseProvider.get(), hideChatUseCaseProvider.get(), observeProductsByArtisanUseCaseProvider.get(), chatReadPreferencesProvider.get(), authProvider.get());
  }

  public static ChatListViewModel_Factory create(
      Provider<ObserveChatsUseCase> observeChatsUseCaseProvider,
      Provider<HideChatUseCase> hideChatUseCaseProvider,
      Provider<ObserveProductsByArtisanUseCase> observeProductsByArtisanUseCaseProvider,
      Provider<ChatReadPreferences> chatReadPreferencesProvider,
      Provider<FirebaseAuth> authProvider) {
    return new ChatListViewModel_Factory(observeChatsUseCaseProvider, hideChatUseCaseProvider, observeProductsByArtisanUseCaseProvider, chatReadPreferencesProvider, authProvider);
  }

  /**
   * Forwards the five resolved dependencies unchanged, and in order, to the ChatListViewModel
   * constructor. Callers holding ready objects can use this directly instead of going through
   * providers.
   */
  public static ChatListViewModel newInstance(ObserveChatsUseCase observeChatsUseCase,
      HideChatUseCase hideChatUseCase,
      ObserveProductsByArtisanUseCase observeProductsByArtisanUseCase,
      ChatReadPreferences chatReadPreferences, FirebaseAuth auth) {
    return new ChatListViewModel(observeChatsUseCase, hideChatUseCase, observeProductsByArtisanUseCase, chatReadPreferences, auth);
  }
}
