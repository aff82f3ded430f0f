/*
 * Adds StoreTemplatePreviewViewModel to Hilt's ViewModel map by class key, with a paired true
 * entry under the same key.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoreTemplatePreviewViewModel_HiltModules {
  private StoreTemplatePreviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The instance binding; Dagger widens the concrete type to ViewModel and loads the class only
     * when its key is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StoreTemplatePreviewViewModel.class)
    public abstract ViewModel binds(StoreTemplatePreviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoreTemplatePreviewViewModel.class)
    public static boolean provide() {
      // The returned true carries no choice; the entry exists only for its key.
      return true;
    }
  }
}
