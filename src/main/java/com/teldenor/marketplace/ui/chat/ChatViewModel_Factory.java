/*
 * Builds ChatViewModel instances for Dagger by holding one Provider for each of the 21 constructor
 * dependencies and resolving them only when a ViewModel is requested. create() wraps the providers
 * in a factory, get() asks every provider for a value and passes the results to newInstance(), and
 * newInstance() calls the ChatViewModel constructor. Every list of dependencies here (fields,
 * constructor, create, get, newInstance) uses the same order, which must match the constructor's
 * parameter order. The factory holds no state beyond its final provider fields, so one instance
 * can serve any number of get() calls.
 */
package com.teldenor.marketplace.ui.chat;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;
import com.teldenor.marketplace.domain.usecase.GetChatBlockStatusUseCase;
import com.teldenor.marketplace.domain.usecase.GetOrCreateChatUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase;
import com.teldenor.marketplace.domain.usecase.MarkChatReadUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveMessagesUseCase;
import com.teldenor.marketplace.domain.usecase.PayCobroUseCase;
import com.teldenor.marketplace.domain.usecase.ReportChatMessageUseCase;
import com.teldenor.marketplace.domain.usecase.ReportChatUserUseCase;
import com.teldenor.marketplace.domain.usecase.RespondMeetingUseCase;
import com.teldenor.marketplace.domain.usecase.RespondOfferUseCase;
import com.teldenor.marketplace.domain.usecase.SendCobroUseCase;
import com.teldenor.marketplace.domain.usecase.SendLocationUseCase;
import com.teldenor.marketplace.domain.usecase.SendMeetingUseCase;
import com.teldenor.marketplace.domain.usecase.SendMessageUseCase;
import com.teldenor.marketplace.domain.usecase.SendOfferUseCase;
import com.teldenor.marketplace.domain.usecase.SetChatBlockedUseCase;
import com.teldenor.marketplace.util.ChatReadPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory contract, so whatever holds this factory obtains a ChatViewModel by
 * calling get() rather than by invoking the constructor itself.
 */
public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  /**
   * Supplies the SavedStateHandle passed as the first ChatViewModel constructor argument; it is
   * read only inside get(), not when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetOrCreateChatUseCase> getOrCreateChatUseCaseProvider;

  private final Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider;

  private final Provider<ObserveMessagesUseCase> observeMessagesUseCaseProvider;

  private final Provider<SendMessageUseCase> sendMessageUseCaseProvider;

  private final Provider<MarkChatReadUseCase> markChatReadUseCaseProvider;

  private final Provider<GetChatBlockStatusUseCase> getChatBlockStatusUseCaseProvider;

  private final Provider<SetChatBlockedUseCase> setChatBlockedUseCaseProvider;

  private final Provider<ReportChatUserUseCase> reportChatUserUseCaseProvider;

  private final Provider<ReportChatMessageUseCase> reportChatMessageUseCaseProvider;

  private final Provider<SendOfferUseCase> sendOfferUseCaseProvider;

  private final Provider<RespondOfferUseCase> respondOfferUseCaseProvider;

  private final Provider<SendCobroUseCase> sendCobroUseCaseProvider;

  private final Provider<PayCobroUseCase> payCobroUseCaseProvider;

  private final Provider<SendMeetingUseCase> sendMeetingUseCaseProvider;

  private final Provider<RespondMeetingUseCase> respondMeetingUseCaseProvider;

  private final Provider<SendLocationUseCase> sendLocationUseCaseProvider;

  /**
   * The storage data source is passed through unchanged as the eighteenth argument; the factory
   * does nothing else with it.
   */
  private final Provider<FirebaseStorageDataSource> storageDataSourceProvider;

  private final Provider<ChatReadPreferences> chatReadPreferencesProvider;

  /**
   * The Firebase auth and Firestore instances come from the graph like every other dependency, so
   * whatever bindings the graph holds for them are the ones the ViewModel receives.
   */
  private final Provider<FirebaseAuth> authProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  /**
   * Only stores the providers and calls get() on none of them, so building the factory resolves no
   * dependency and cannot fail because a dependency is unavailable.
   */
  public ChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetOrCreateChatUseCase> getOrCreateChatUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<ObserveMessagesUseCase> observeMessagesUseCaseProvider,
      Provider<SendMessageUseCase> sendMessageUseCaseProvider,
      Provider<MarkChatReadUseCase> markChatReadUseCaseProvider,
      Provider<GetChatBlockStatusUseCase> getChatBlockStatusUseCaseProvider,
      Provider<SetChatBlockedUseCase> setChatBlockedUseCaseProvider,
      Provider<ReportChatUserUseCase> reportChatUserUseCaseProvider,
      Provider<ReportChatMessageUseCase> reportChatMessageUseCaseProvider,
      Provider<SendOfferUseCase> sendOfferUseCaseProvider,
      Provider<RespondOfferUseCase> respondOfferUseCaseProvider,
      Provider<SendCobroUseCase> sendCobroUseCaseProvider,
      Provider<PayCobroUseCase> payCobroUseCaseProvider,
      Provider<SendMeetingUseCase> sendMeetingUseCaseProvider,
      Provider<RespondMeetingUseCase> respondMeetingUseCaseProvider,
      Provider<SendLocationUseCase> sendLocationUseCaseProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<ChatReadPreferences> chatReadPreferencesProvider,
      Provider<FirebaseAuth> authProvider, Provider<FirebaseFirestore> firestoreProvider) {
    // Plain assignments with no null checks; a null provider is accepted here and would only show
    // up as a NullPointerException when get() dereferences it.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getOrCreateChatUseCaseProvider = getOrCreateChatUseCaseProvider;
    this.getProductByIdUseCaseProvider = getProductByIdUseCaseProvider;
    this.observeMessagesUseCaseProvider = observeMessagesUseCaseProvider;
    this.sendMessageUseCaseProvider = sendMessageUseCaseProvider;
    this.markChatReadUseCaseProvider = markChatReadUseCaseProvider;
    this.getChatBlockStatusUseCaseProvider = getChatBlockStatusUseCaseProvider;
    this.setChatBlockedUseCaseProvider = setChatBlockedUseCaseProvider;
    this.reportChatUserUseCaseProvider = reportChatUserUseCaseProvider;
    this.reportChatMessageUseCaseProvider = reportChatMessageUseCaseProvider;
    this.sendOfferUseCaseProvider = sendOfferUseCaseProvider;
    this.respondOfferUseCaseProvider = respondOfferUseCaseProvider;
    this.sendCobroUseCaseProvider = sendCobroUseCaseProvider;
    this.payCobroUseCaseProvider = payCobroUseCaseProvider;
    this.sendMeetingUseCaseProvider = sendMeetingUseCaseProvider;
    this.respondMeetingUseCaseProvider = respondMeetingUseCaseProvider;
    this.sendLocationUseCaseProvider = sendLocationUseCaseProvider;
    this.storageDataSourceProvider = storageDataSourceProvider;
    this.chatReadPreferencesProvider = chatReadPreferencesProvider;
    this.authProvider = authProvider;
    this.firestoreProvider = firestoreProvider;
  }

  /**
   * Each call resolves all 21 providers again, from left to right, and builds a new ChatViewModel.
   */
  @Override
  public ChatViewModel get() {
    // Whether two ViewModels share a dependency depends on each provider's binding, not on this
    // method. For example, if the FirebaseFirestore binding returns a single shared instance, two
    // get() calls produce two ViewModels holding the same Firestore object. If a provider throws,
    // the exception propagates out of get() and no ViewModel is created.
    return newInstance(savedStateHandleProvider.get(), getOrCreateChatUseCaseProvider.get(), getProductByIdUseCaseProvider.get(), observeMessagesUseCaseProvider.get(), sendMessageUseCaseProvider.get(), markChatReadUseCaseProvider.get(), getChatBlockStatusUseCaseProvider.get(), setChatBlockedUseCaseProvider.get(), reportChatUserUseCaseProvider.get(), reportChatMessageUseCaseProvider.get(), sendOfferUseCaseProvider.get(), respondOfferUseCaseProvider.get(), sendCobroUseCaseProvider.get(), payCobroUseCaseProvider.get(), sendMeetingUseCaseProvider.get(), respondMeetingUseCaseProvider.get(), sendLocationUseCaseProvider.get(), storageDataSourceProvider.get(), chatReadPreferencesProvider.get(), authProvider.get(), firestoreProvider.get());
  }

  /**
   * Static entry point that the graph uses instead of the constructor; it only forwards the same
   * providers in the same order.
   */
  public static ChatViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetOrCreateChatUseCase> getOrCreateChatUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<ObserveMessagesUseCase> observeMessagesUseCaseProvider,
      Provider<SendMessageUseCase> sendMessageUseCaseProvider,
      Provider<MarkChatReadUseCase> markChatReadUseCaseProvider,
      Provider<GetChatBlockStatusUseCase> getChatBlockStatusUseCaseProvider,
      Provider<SetChatBlockedUseCase> setChatBlockedUseCaseProvider,
      Provider<ReportChatUserUseCase> reportChatUserUseCaseProvider,
      Provider<ReportChatMessageUseCase> reportChatMessageUseCaseProvider,
      Provider<SendOfferUseCase> sendOfferUseCaseProvider,
      Provider<RespondOfferUseCase> respondOfferUseCaseProvider,
      Provider<SendCobroUseCase> sendCobroUseCaseProvider,
      Provider<PayCobroUseCase> payCobroUseCaseProvider,
      Provider<SendMeetingUseCase> sendMeetingUseCaseProvider,
      Provider<RespondMeetingUseCase> respondMeetingUseCaseProvider,
      Provider<SendLocationUseCase> sendLocationUseCaseProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<ChatReadPreferences> chatReadPreferencesProvider,
      Provider<FirebaseAuth> authProvider, Provider<FirebaseFirestore> firestoreProvider) {
    // Returns a new factory on each call; the method caches nothing.
    return new ChatViewModel_Factory(savedStateHandleProvider, getOrCreateChatUseCaseProvider, getProductByIdUseCaseProvider, observeMessagesUseCaseProvider, sendMessageUseCaseProvider, markChatReadUseCaseProvider, getChatBlockStatusUseCaseProvider, setChatBlockedUseCaseProvider, reportChatUserUseCaseProvider, reportChatMessageUseCaseProvider, sendOfferUseCaseProvider, respondOfferUseCaseProvider, sendCobroUseCaseProvider, payCobroUseCaseProvider, sendMeetingUseCaseProvider, respondMeetingUseCaseProvider, sendLocationUseCaseProvider, storageDataSourceProvider, chatReadPreferencesProvider, authProvider, firestoreProvider);
  }

  /**
   * Builds a ChatViewModel from dependencies that are already resolved, so callers that already
   * hold the objects can skip the providers entirely.
   */
  public static ChatViewModel newInstance(SavedStateHandle savedStateHandle,
      GetOrCreateChatUseCase getOrCreateChatUseCase, GetProductByIdUseCase getProductByIdUseCase,
      ObserveMessagesUseCase observeMessagesUseCase, SendMessageUseCase sendMessageUseCase,
      MarkChatReadUseCase markChatReadUseCase,
      GetChatBlockStatusUseCase getChatBlockStatusUseCase,
      SetChatBlockedUseCase setChatBlockedUseCase, ReportChatUserUseCase reportChatUserUseCase,
      ReportChatMessageUseCase reportChatMessageUseCase, SendOfferUseCase sendOfferUseCase,
      RespondOfferUseCase respondOfferUseCase, SendCobroUseCase sendCobroUseCase,
      PayCobroUseCase payCobroUseCase, SendMeetingUseCase sendMeetingUseCase,
      RespondMeetingUseCase respondMeetingUseCase, SendLocationUseCase sendLocationUseCase,
      FirebaseStorageDataSource storageDataSource, ChatReadPreferences chatReadPreferences,
      FirebaseAuth auth, FirebaseFirestore firestore) {
    // Arguments are positional, so their order has to line up with the ChatViewModel constructor's
    // parameter list.
    return new ChatViewModel(savedStateHandle, getOrCreateChatUseCase, getProductByIdUseCase, observeMessagesUseCase, sendMessageUseCase, markChatReadUseCase, getChatBlockStatusUseCase, setChatBlockedUseCase, reportChatUserUseCase, reportChatMessageUseCase, sendOfferUseCase, respondOfferUseCase, sendCobroUseCase, payCobroUseCase, sendMeetingUseCase, respondMeetingUseCase, sendLocationUseCase, storageDataSource, chatReadPreferences, auth, firestore);
  }
}
