/*
 * Produces ChatRepositoryImpl instances for Dagger by resolving the held ChatApiDataSource
 * provider inside get and forwarding the data source to newInstance, which calls the constructor.
 * Create is the static entry point that builds the factory.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.ChatApiDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRepositoryImpl_Factory implements Factory<ChatRepositoryImpl> {
  private final Provider<ChatApiDataSource> dataSourceProvider;

  public ChatRepositoryImpl_Factory(Provider<ChatApiDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ChatRepositoryImpl get() {
    // The data source lookup is deferred until get runs, not done in the constructor.
    return newInstance(dataSourceProvider.get());
  }

  public static ChatRepositoryImpl_Factory create(Provider<ChatApiDataSource> dataSourceProvider) {
    return new ChatRepositoryImpl_Factory(dataSourceProvider);
  }

  public static ChatRepositoryImpl newInstance(ChatApiDataSource dataSource) {
    return new ChatRepositoryImpl(dataSource);
  }
}
