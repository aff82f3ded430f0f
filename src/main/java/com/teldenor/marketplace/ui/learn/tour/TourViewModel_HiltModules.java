/*
 * Adds TourViewModel to two Dagger map multibindings under one lazy class key. BindsModule maps
 * the key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.teldenor.marketplace.ui.learn.tour;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TourViewModel_HiltModules {
  /**
   * The private constructor keeps this grouping class from being created from outside.
   */
  private TourViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TourViewModel.class)
    public abstract ViewModel binds(TourViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TourViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
