/*
 * Registers ContextualTipViewModel in two Dagger map multibindings under the same lazy class key.
 * BindsModule maps that key to the view model itself, as a ViewModel. KeyModule maps the same key
 * to a boolean.
 */
package com.teldenor.marketplace.ui.learn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContextualTipViewModel_HiltModules {
  /**
   * With a private constructor the outer class cannot be created from outside; it only groups the
   * two nested modules.
   */
  private ContextualTipViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContextualTipViewModel.class)
    public abstract ViewModel binds(ContextualTipViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContextualTipViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
