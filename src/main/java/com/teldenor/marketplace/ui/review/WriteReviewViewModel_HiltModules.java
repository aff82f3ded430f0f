/*
 * Registers WriteReviewViewModel in two maps under a lazy class key, which stores the class name
 * so the class need not load until lookup. BindsModule maps it to the view model as a ViewModel,
 * and KeyModule maps it to true.
 */
package com.teldenor.marketplace.ui.review;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WriteReviewViewModel_HiltModules {
  private WriteReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WriteReviewViewModel.class)
    public abstract ViewModel binds(WriteReviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WriteReviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
