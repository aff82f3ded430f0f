/*
 * Builds WriteReviewUseCase objects for Dagger from a ReviewRepository provider. get() asks the
 * provider for a repository on every call and passes it to newInstance(), which calls the use case
 * constructor directly.
 */
package com.teldenor.marketplace.domain.usecase;

import com.teldenor.marketplace.data.repository.ReviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WriteReviewUseCase_Factory implements Factory<WriteReviewUseCase> {
  private final Provider<ReviewRepository> reviewRepositoryProvider;

  public WriteReviewUseCase_Factory(Provider<ReviewRepository> reviewRepositoryProvider) {
    this.reviewRepositoryProvider = reviewRepositoryProvider;
  }

  @Override
  public WriteReviewUseCase get() {
    // Each call creates a new use case. Whether the repository instance is shared between them
    // depends on how that repository is bound.
    return newInstance(reviewRepositoryProvider.get());
  }

  public static WriteReviewUseCase_Factory create(
      Provider<ReviewRepository> reviewRepositoryProvider) {
    return new WriteReviewUseCase_Factory(reviewRepositoryProvider);
  }

  public static WriteReviewUseCase newInstance(ReviewRepository reviewRepository) {
    return new WriteReviewUseCase(reviewRepository);
  }
}
