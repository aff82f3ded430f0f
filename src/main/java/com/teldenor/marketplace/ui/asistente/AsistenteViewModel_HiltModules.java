/*
 * Gives AsistenteViewModel two entries under its class key: a true marker through KeyModule, and
 * the view model bound as ViewModel through BindsModule.
 */
package com.teldenor.marketplace.ui.asistente;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AsistenteViewModel_HiltModules {
  private AsistenteViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AsistenteViewModel.class)
    public static boolean provide() {
      // The map only needs a present entry under this key, and the value is the constant true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AsistenteViewModel.class)
    public abstract ViewModel binds(AsistenteViewModel vm);
  }
}
