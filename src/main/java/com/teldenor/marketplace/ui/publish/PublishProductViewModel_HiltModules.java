/*
 * Registers PublishProductViewModel under a lazy class key in two maps: BindsModule maps the key
 * to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.teldenor.marketplace.ui.publish;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PublishProductViewModel_HiltModules {
  private PublishProductViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PublishProductViewModel.class)
    public abstract ViewModel binds(PublishProductViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the constant true, so an entry in this map carries no data beyond its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PublishProductViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
