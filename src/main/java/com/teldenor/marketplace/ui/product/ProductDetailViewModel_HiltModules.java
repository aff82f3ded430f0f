/*
 * Registers ProductDetailViewModel in Dagger's class-keyed maps. KeyModule adds a true marker
 * under the class key, and BindsModule maps the same key to the view model as a ViewModel.
 */
package com.teldenor.marketplace.ui.product;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductDetailViewModel_HiltModules {
  private ProductDetailViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds hands back the given view model unchanged under the ViewModel type, so no extra object
     * is made.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductDetailViewModel.class)
    public abstract ViewModel binds(ProductDetailViewModel vm);
  }
}
