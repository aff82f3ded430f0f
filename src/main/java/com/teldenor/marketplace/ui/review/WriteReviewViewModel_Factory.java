/*
 * Builds WriteReviewViewModel instances for injection from four providers, one of which supplies
 * the SavedStateHandle. get asks every provider for its value when called and passes the results
 * to newInstance, which invokes the constructor, while create only wraps the providers. No
 * instance is cached, so each get yields a fresh view model.
 */
package com.teldenor.marketplace.ui.review;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.domain.usecase.WriteReviewUseCase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WriteReviewViewModel_Factory implements Factory<WriteReviewViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WriteReviewUseCase> writeReviewUseCaseProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  public WriteReviewViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WriteReviewUseCase> writeReviewUseCaseProvider,
      Provider<FirebaseAuth> authProvider, Provider<FirebaseFirestore> firestoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.writeReviewUseCaseProvider = writeReviewUseCaseProvider;
    this.authProvider = authProvider;
    this.firestoreProvider = firestoreProvider;
  }

  /**
   * Arguments are evaluated left to right, so the SavedStateHandle provider is asked first, and a
   * failure in any provider stops the later ones and the construction.
   */
  @Override
  public WriteReviewViewModel get() {
    return newInstance(savedStateHandleProvider.get(), writeReviewUseCaseProvider.get(), authProvider.get(), firestoreProvider.get());
  }

  public static WriteReviewViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WriteReviewUseCase> writeReviewUseCaseProvider, Provider<FirebaseAuth> authProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    return new WriteReviewViewModel_Factory(savedStateHandleProvider, writeReviewUseCaseProvider, authProvider, firestoreProvider);
  }

  /**
   * Bypasses the providers entirely, and the parameter order must follow the WriteReviewViewModel
   * constructor.
   */
  public static WriteReviewViewModel newInstance(SavedStateHandle savedStateHandle,
      WriteReviewUseCase writeReviewUseCase, FirebaseAuth auth, FirebaseFirestore firestore) {
    return new WriteReviewViewModel(savedStateHandle, writeReviewUseCase, auth, firestore);
  }
}
