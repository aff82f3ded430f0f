/*
 * Puts CercaViewModel into two Dagger maps keyed by its class. The first maps it to the view model
 * as a ViewModel, and the second maps the same key to the constant true.
 */
package com.teldenor.marketplace.ui.cerca;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CercaViewModel_HiltModules {
  private CercaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CercaViewModel.class)
    public abstract ViewModel binds(CercaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CercaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
