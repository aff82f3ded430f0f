/*
 * Builds AuthRepositoryImpl for Dagger injection from two providers, one for the Firebase auth
 * data source and one for the account API data source. Create stores both providers, and each get
 * call resolves them and hands the results to newInstance, which invokes the constructor.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.AccountApiDataSource;
import com.teldenor.marketplace.data.source.remote.FirebaseAuthDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<FirebaseAuthDataSource> authDataSourceProvider;

  private final Provider<AccountApiDataSource> accountApiDataSourceProvider;

  public AuthRepositoryImpl_Factory(Provider<FirebaseAuthDataSource> authDataSourceProvider,
      Provider<AccountApiDataSource> accountApiDataSourceProvider) {
    this.authDataSourceProvider = authDataSourceProvider;
    this.accountApiDataSourceProvider = accountApiDataSourceProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The providers are resolved in the order auth, then account, which matches the constructor's
    // parameter order. Get caches nothing, so every call yields a new repository.
    return newInstance(authDataSourceProvider.get(), accountApiDataSourceProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(
      Provider<FirebaseAuthDataSource> authDataSourceProvider,
      Provider<AccountApiDataSource> accountApiDataSourceProvider) {
    return new AuthRepositoryImpl_Factory(authDataSourceProvider, accountApiDataSourceProvider);
  }

  public static AuthRepositoryImpl newInstance(FirebaseAuthDataSource authDataSource,
      AccountApiDataSource accountApiDataSource) {
    return new AuthRepositoryImpl(authDataSource, accountApiDataSource);
  }
}
