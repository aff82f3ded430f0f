/*
 * Registers StoreTemplatesViewModel under its class key in Hilt's ViewModel maps, with an instance
 * binding and a true marker.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoreTemplatesViewModel_HiltModules {
  private StoreTemplatesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model as a ViewModel; the lazy class key defers loading the class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StoreTemplatesViewModel.class)
    public abstract ViewModel binds(StoreTemplatesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoreTemplatesViewModel.class)
    public static boolean provide() {
      // The constant true; only the key of this entry is significant.
      return true;
    }
  }
}
