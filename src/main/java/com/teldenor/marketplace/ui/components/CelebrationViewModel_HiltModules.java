/*
 * Registers CelebrationViewModel in two maps keyed by its class. BindsModule adds the view model
 * itself, typed as ViewModel. KeyModule adds a constant true under the same key, so the key's
 * presence is the only information that entry carries.
 */
package com.teldenor.marketplace.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CelebrationViewModel_HiltModules {
  /**
   * The class only groups the two modules and is never instantiated.
   */
  private CelebrationViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(CelebrationViewModel.class)
    public abstract ViewModel binds(CelebrationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(CelebrationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
