/*
 * Builds ForgotPasswordViewModel objects whose only dependency is a SendPasswordResetUseCase. Each
 * get() fetches a use case from the provider and routes it through newInstance, so each call
 * produces a separate view model. The static create wraps a provider in a factory, and newInstance
 * can be called directly when a use case is already available.
 */
package com.teldenor.marketplace.ui.auth;

import com.teldenor.marketplace.domain.usecase.SendPasswordResetUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<SendPasswordResetUseCase> sendPasswordResetUseCaseProvider;

  public ForgotPasswordViewModel_Factory(
      Provider<SendPasswordResetUseCase> sendPasswordResetUseCaseProvider) {
    this.sendPasswordResetUseCaseProvider = sendPasswordResetUseCaseProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // The provider is consulted on every call, so the use case may be a shared or a fresh object
    // depending on how it is scoped.
    return newInstance(sendPasswordResetUseCaseProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(
      Provider<SendPasswordResetUseCase> sendPasswordResetUseCaseProvider) {
    return new ForgotPasswordViewModel_Factory(sendPasswordResetUseCaseProvider);
  }

  public static ForgotPasswordViewModel newInstance(
      SendPasswordResetUseCase sendPasswordResetUseCase) {
    return new ForgotPasswordViewModel(sendPasswordResetUseCase);
  }
}
