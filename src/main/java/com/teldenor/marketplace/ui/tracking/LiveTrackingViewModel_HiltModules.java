package com.teldenor.marketplace.ui.tracking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Generado por Hilt.
 * Esta clase "registra" tu ViewModel en el mapa de dependencias para que 
 * Hilt sepa que puede inyectarlo usando la anotación @HiltViewModel.
 */
public final class LiveTrackingViewModel_HiltModules {
  /**
   * Only a holder for the two modules; it is never instantiated.
   */
  private LiveTrackingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its class key, so it can be looked up by
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LiveTrackingViewModel.class)
    public abstract ViewModel binds(LiveTrackingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true is only a marker. What counts is that an entry exists under this class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LiveTrackingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
