/*
 * Builds RegisterViewModel objects from two providers, a RegisterUseCase and an
 * AcceptLegalUseCase. Each get() resolves both providers and passes the results to newInstance,
 * which constructs a new view model on every call. The static create pairs two providers into a
 * factory.
 */
package com.teldenor.marketplace.ui.auth;

import com.teldenor.marketplace.domain.usecase.AcceptLegalUseCase;
import com.teldenor.marketplace.domain.usecase.RegisterUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<RegisterUseCase> registerUseCaseProvider;

  private final Provider<AcceptLegalUseCase> acceptLegalUseCaseProvider;

  public RegisterViewModel_Factory(Provider<RegisterUseCase> registerUseCaseProvider,
      Provider<AcceptLegalUseCase> acceptLegalUseCaseProvider) {
    this.registerUseCaseProvider = registerUseCaseProvider;
    this.acceptLegalUseCaseProvider = acceptLegalUseCaseProvider;
  }

  @Override
  public RegisterViewModel get() {
    // Both providers are resolved on every call, registration first and then legal acceptance, and
    // the values are passed in the order the view model's constructor declares them.
    return newInstance(registerUseCaseProvider.get(), acceptLegalUseCaseProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<RegisterUseCase> registerUseCaseProvider,
      Provider<AcceptLegalUseCase> acceptLegalUseCaseProvider) {
    return new RegisterViewModel_Factory(registerUseCaseProvider, acceptLegalUseCaseProvider);
  }

  /**
   * Usable directly when both use cases are already available, without any providers.
   */
  public static RegisterViewModel newInstance(RegisterUseCase registerUseCase,
      AcceptLegalUseCase acceptLegalUseCase) {
    return new RegisterViewModel(registerUseCase, acceptLegalUseCase);
  }
}
