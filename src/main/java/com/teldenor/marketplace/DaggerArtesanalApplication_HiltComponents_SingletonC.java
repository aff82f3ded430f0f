/*
 * Builds and wires the marketplace app's object graph with Dagger and Hilt. One application-wide
 * component creates and caches repositories, preference stores, Firebase clients and a single
 * shared DataStore. Nested components for the activity-retained, activity, fragment, view,
 * view-model and service levels keep references to their parents and reach those cached objects
 * through them. Creation starts at builder(), which needs an ApplicationContextModule; from the
 * resulting SingletonCImpl, retainedComponentBuilder() leads to ActivityCImpl, which hands out
 * fragment, view and view-model builders. Each component that creates objects has its own
 * SwitchingProvider, where an integer id picks what get() constructs, and DoubleCheck wraps the
 * bindings that must be built once and reused. View models are found by their fully qualified
 * class name and receive use cases that are new for each view model but wrap the shared
 * repositories.
 */
package com.teldenor.marketplace;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.teldenor.marketplace.data.repository.AsistenteRepository;
import com.teldenor.marketplace.data.repository.AsistenteRepositoryImpl;
import com.teldenor.marketplace.data.repository.AuthRepository;
import com.teldenor.marketplace.data.repository.AuthRepositoryImpl;
import com.teldenor.marketplace.data.repository.CartRepository;
import com.teldenor.marketplace.data.repository.CartRepositoryImpl;
import com.teldenor.marketplace.data.repository.CercaRepository;
import com.teldenor.marketplace.data.repository.CercaRepositoryImpl;
import com.teldenor.marketplace.data.repository.ChatRepository;
import com.teldenor.marketplace.data.repository.ChatRepositoryImpl;
import com.teldenor.marketplace.data.repository.FavoritesRepository;
import com.teldenor.marketplace.data.repository.FavoritesRepositoryImpl;
import com.teldenor.marketplace.data.repository.LegalRepository;
import com.teldenor.marketplace.data.repository.LegalRepositoryImpl;
import com.teldenor.marketplace.data.repository.NotificationRepository;
import com.teldenor.marketplace.data.repository.NotificationRepositoryImpl;
import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.data.repository.OrderRepositoryImpl;
import com.teldenor.marketplace.data.repository.ProductRepository;
import com.teldenor.marketplace.data.repository.ProductRepositoryImpl;
import com.teldenor.marketplace.data.repository.ReviewRepository;
import com.teldenor.marketplace.data.repository.ReviewRepositoryImpl;
import com.teldenor.marketplace.data.source.local.DataStoreCartDataSource;
import com.teldenor.marketplace.data.source.remote.AccountApiDataSource;
import com.teldenor.marketplace.data.source.remote.AsistenteApiDataSource;
import com.teldenor.marketplace.data.source.remote.CercaApiDataSource;
import com.teldenor.marketplace.data.source.remote.ChatApiDataSource;
import com.teldenor.marketplace.data.source.remote.FavoritesApiDataSource;
import com.teldenor.marketplace.data.source.remote.FirebaseAuthDataSource;
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;
import com.teldenor.marketplace.data.source.remote.LegalApiDataSource;
import com.teldenor.marketplace.data.source.remote.NotificationApiDataSource;
import com.teldenor.marketplace.data.source.remote.OrderApiDataSource;
import com.teldenor.marketplace.data.source.remote.ProductApiDataSource;
import com.teldenor.marketplace.data.source.remote.ReviewApiDataSource;
import com.teldenor.marketplace.di.AppModule_ProvideDataStoreFactory;
import com.teldenor.marketplace.di.AppModule_ProvideFirebaseAuthFactory;
import com.teldenor.marketplace.di.AppModule_ProvideFirebaseFirestoreFactory;
import com.teldenor.marketplace.domain.usecase.AcceptLegalUseCase;
import com.teldenor.marketplace.domain.usecase.AddToCartUseCase;
import com.teldenor.marketplace.domain.usecase.ClearCartUseCase;
import com.teldenor.marketplace.domain.usecase.DeleteAllNotificationsUseCase;
import com.teldenor.marketplace.domain.usecase.DeleteNotificationUseCase;
import com.teldenor.marketplace.domain.usecase.DeleteProductUseCase;
import com.teldenor.marketplace.domain.usecase.GetCartTotalUseCase;
import com.teldenor.marketplace.domain.usecase.GetChatBlockStatusUseCase;
import com.teldenor.marketplace.domain.usecase.GetNotificationsUseCase;
import com.teldenor.marketplace.domain.usecase.GetOrCreateChatUseCase;
import com.teldenor.marketplace.domain.usecase.GetPriceAgreementsUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductByIdResultUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductsPageUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductsUseCase;
import com.teldenor.marketplace.domain.usecase.GoogleSignInUseCase;
import com.teldenor.marketplace.domain.usecase.HideChatUseCase;
import com.teldenor.marketplace.domain.usecase.LoginUseCase;
import com.teldenor.marketplace.domain.usecase.MarkChatReadUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveMessagesUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveReviewsUseCase;
import com.teldenor.marketplace.domain.usecase.PayCobroUseCase;
import com.teldenor.marketplace.domain.usecase.RegisterUseCase;
import com.teldenor.marketplace.domain.usecase.RemoveFromCartUseCase;
import com.teldenor.marketplace.domain.usecase.ReportChatMessageUseCase;
import com.teldenor.marketplace.domain.usecase.ReportChatUserUseCase;
import com.teldenor.marketplace.domain.usecase.RespondMeetingUseCase;
import com.teldenor.marketplace.domain.usecase.RespondOfferUseCase;
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase;
import com.teldenor.marketplace.domain.usecase.SendCobroUseCase;
import com.teldenor.marketplace.domain.usecase.SendLocationUseCase;
import com.teldenor.marketplace.domain.usecase.SendMeetingUseCase;
import com.teldenor.marketplace.domain.usecase.SendMessageUseCase;
import com.teldenor.marketplace.domain.usecase.SendOfferUseCase;
import com.teldenor.marketplace.domain.usecase.SendPasswordResetUseCase;
import com.teldenor.marketplace.domain.usecase.SetChatBlockedUseCase;
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase;
import com.teldenor.marketplace.domain.usecase.UpdateCartQuantityUseCase;
import com.teldenor.marketplace.domain.usecase.WriteReviewUseCase;
import com.teldenor.marketplace.ui.artisan.ArtisanDashboardViewModel;
import com.teldenor.marketplace.ui.artisan.ArtisanDashboardViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.ArtisanMyProductsViewModel;
import com.teldenor.marketplace.ui.artisan.ArtisanMyProductsViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.CouponsViewModel;
import com.teldenor.marketplace.ui.artisan.CouponsViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.EditProductViewModel;
import com.teldenor.marketplace.ui.artisan.EditProductViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.MiBilleteraViewModel;
import com.teldenor.marketplace.ui.artisan.MiBilleteraViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.MiTiendaViewModel;
import com.teldenor.marketplace.ui.artisan.MiTiendaViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.SellerOrderDetailViewModel;
import com.teldenor.marketplace.ui.artisan.SellerOrderDetailViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.StoreCustomizationViewModel;
import com.teldenor.marketplace.ui.artisan.StoreCustomizationViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.StoreSectionsViewModel;
import com.teldenor.marketplace.ui.artisan.StoreSectionsViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.StoreTemplatePreviewViewModel;
import com.teldenor.marketplace.ui.artisan.StoreTemplatePreviewViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisan.StoreTemplatesViewModel;
import com.teldenor.marketplace.ui.artisan.StoreTemplatesViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisans.ArtisanProfileViewModel;
import com.teldenor.marketplace.ui.artisans.ArtisanProfileViewModel_HiltModules;
import com.teldenor.marketplace.ui.artisans.ArtisansViewModel;
import com.teldenor.marketplace.ui.artisans.ArtisansViewModel_HiltModules;
import com.teldenor.marketplace.ui.asistente.AsistenteViewModel;
import com.teldenor.marketplace.ui.asistente.AsistenteViewModel_HiltModules;
import com.teldenor.marketplace.ui.auth.ForgotPasswordViewModel;
import com.teldenor.marketplace.ui.auth.ForgotPasswordViewModel_HiltModules;
import com.teldenor.marketplace.ui.auth.LoginViewModel;
import com.teldenor.marketplace.ui.auth.LoginViewModel_HiltModules;
import com.teldenor.marketplace.ui.auth.RegisterViewModel;
import com.teldenor.marketplace.ui.auth.RegisterViewModel_HiltModules;
import com.teldenor.marketplace.ui.cart.CartViewModel;
import com.teldenor.marketplace.ui.cart.CartViewModel_HiltModules;
import com.teldenor.marketplace.ui.cerca.CercaBusinessViewModel;
import com.teldenor.marketplace.ui.cerca.CercaBusinessViewModel_HiltModules;
import com.teldenor.marketplace.ui.cerca.CercaViewModel;
import com.teldenor.marketplace.ui.cerca.CercaViewModel_HiltModules;
import com.teldenor.marketplace.ui.chat.ChatListViewModel;
import com.teldenor.marketplace.ui.chat.ChatListViewModel_HiltModules;
import com.teldenor.marketplace.ui.chat.ChatViewModel;
import com.teldenor.marketplace.ui.chat.ChatViewModel_HiltModules;
import com.teldenor.marketplace.ui.checkout.CheckoutDeliveryViewModel;
import com.teldenor.marketplace.ui.checkout.CheckoutDeliveryViewModel_HiltModules;
import com.teldenor.marketplace.ui.checkout.CheckoutDraftStore;
import com.teldenor.marketplace.ui.checkout.CheckoutSummaryViewModel;
import com.teldenor.marketplace.ui.checkout.CheckoutSummaryViewModel_HiltModules;
import com.teldenor.marketplace.ui.checkout.PaymentViewModel;
import com.teldenor.marketplace.ui.checkout.PaymentViewModel_HiltModules;
import com.teldenor.marketplace.ui.components.CelebrationManager;
import com.teldenor.marketplace.ui.components.CelebrationViewModel;
import com.teldenor.marketplace.ui.components.CelebrationViewModel_HiltModules;
import com.teldenor.marketplace.ui.favorites.FavoritesViewModel;
import com.teldenor.marketplace.ui.favorites.FavoritesViewModel_HiltModules;
import com.teldenor.marketplace.ui.home.HomeViewModel;
import com.teldenor.marketplace.ui.home.HomeViewModel_HiltModules;
import com.teldenor.marketplace.ui.learn.ContextualTipViewModel;
import com.teldenor.marketplace.ui.learn.ContextualTipViewModel_HiltModules;
import com.teldenor.marketplace.ui.learn.tour.TourSignals;
import com.teldenor.marketplace.ui.learn.tour.TourViewModel;
import com.teldenor.marketplace.ui.learn.tour.TourViewModel_HiltModules;
import com.teldenor.marketplace.ui.navigation.MainNavViewModel;
import com.teldenor.marketplace.ui.navigation.MainNavViewModel_HiltModules;
import com.teldenor.marketplace.ui.notifications.NotificationsViewModel;
import com.teldenor.marketplace.ui.notifications.NotificationsViewModel_HiltModules;
import com.teldenor.marketplace.ui.onboarding.OnboardingViewModel;
import com.teldenor.marketplace.ui.onboarding.OnboardingViewModel_HiltModules;
import com.teldenor.marketplace.ui.orders.MyOrdersViewModel;
import com.teldenor.marketplace.ui.orders.MyOrdersViewModel_HiltModules;
import com.teldenor.marketplace.ui.orders.OrderDetailViewModel;
import com.teldenor.marketplace.ui.orders.OrderDetailViewModel_HiltModules;
import com.teldenor.marketplace.ui.product.ProductDetailViewModel;
import com.teldenor.marketplace.ui.product.ProductDetailViewModel_HiltModules;
import com.teldenor.marketplace.ui.profile.EditProfileViewModel;
import com.teldenor.marketplace.ui.profile.EditProfileViewModel_HiltModules;
import com.teldenor.marketplace.ui.profile.ProfileViewModel;
import com.teldenor.marketplace.ui.profile.ProfileViewModel_HiltModules;
import com.teldenor.marketplace.ui.profile.SellerVerificationViewModel;
import com.teldenor.marketplace.ui.profile.SellerVerificationViewModel_HiltModules;
import com.teldenor.marketplace.ui.profile.SettingsViewModel;
import com.teldenor.marketplace.ui.profile.SettingsViewModel_HiltModules;
import com.teldenor.marketplace.ui.publish.PublishProductViewModel;
import com.teldenor.marketplace.ui.publish.PublishProductViewModel_HiltModules;
import com.teldenor.marketplace.ui.review.WriteReviewViewModel;
import com.teldenor.marketplace.ui.review.WriteReviewViewModel_HiltModules;
import com.teldenor.marketplace.ui.search.SearchViewModel;
import com.teldenor.marketplace.ui.search.SearchViewModel_HiltModules;
import com.teldenor.marketplace.ui.tracking.LiveTrackingViewModel;
import com.teldenor.marketplace.ui.tracking.LiveTrackingViewModel_HiltModules;
import com.teldenor.marketplace.util.CartReminder;
import com.teldenor.marketplace.util.ChatCache;
import com.teldenor.marketplace.util.ChatReadPreferences;
import com.teldenor.marketplace.util.HiddenProductsPreferences;
import com.teldenor.marketplace.util.NotificationReadPreferences;
import com.teldenor.marketplace.util.NotificationSettingsPreferences;
import com.teldenor.marketplace.util.OfflineCache;
import com.teldenor.marketplace.util.OnboardingPreferences;
import com.teldenor.marketplace.util.RecentlyViewedPreferences;
import com.teldenor.marketplace.util.ShippingPreferences;
import com.teldenor.marketplace.util.TrackingPreferences;
import com.teldenor.marketplace.util.WorkManagerCartReminder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Outer holder for all component and builder classes. Its constructor is private, so the static
 * builder() is the only way in. The suppressed warnings cover the raw Provider casts used when
 * binding implementations to interfaces and the unchecked (T) casts that every
 * SwitchingProvider.get() relies on.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerArtesanalApplication_HiltComponents_SingletonC {
  private DaggerArtesanalApplication_HiltComponents_SingletonC() {
  }

  // Nothing is cached here, so each call starts an unrelated graph. Two graphs built this way each
  // get their own DoubleCheck providers and therefore their own repositories, preference objects
  // and caches.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single required module for the application component. The setter may be called
  // again to replace the module. build() may also be called more than once, and each call yields a
  // separate SingletonCImpl.
  public static final class Builder {
    /**
     * Stays null until the setter runs; build() checks for that case.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException at once for a null module. A module that was
      // simply never set is therefore only caught later, in build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ArtesanalApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if the module was never supplied. The context this module
      // provides is what the DataStore, WorkManagerCartReminder and every
      // FirebaseStorageDataSource are built from, so no usable graph can exist without it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Created by SingletonCImpl.retainedComponentBuilder() and bound to that parent. The retained
  // component it builds can then read the singleton providers through the stored reference.
  private static final class ActivityRetainedCBuilder implements ArtesanalApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required input; build() refuses to continue while it is still null.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected here with NullPointerException instead of surfacing later inside
      // the retained component.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ArtesanalApplication_HiltComponents.ActivityRetainedC build() {
      // Guards against build() being called before savedStateHandleHolder(); the failure is an
      // IllegalStateException that names SavedStateHandleHolder.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Created by ActivityRetainedCImpl.activityComponentBuilder(). It carries both ancestors because
  // ActivityCImpl later passes the retained component into every ViewModelCBuilder it creates, and
  // view-model providers need the singleton component too.
  private static final class ActivityCBuilder implements ArtesanalApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The activity must be set before build(); ActivityCImpl receives it as its constructor
     * argument.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected immediately with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ArtesanalApplication_HiltComponents.ActivityC build() {
      // IllegalStateException if activity() was skipped.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Created by ActivityCImpl.fragmentComponentBuilder(). It keeps all three ancestors so the
  // fragment component can delegate view-model lookups to the activity and build
  // view-with-fragment components of its own.
  private static final class FragmentCBuilder implements ArtesanalApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Required before build(); set only through fragment().
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ArtesanalApplication_HiltComponents.FragmentC build() {
      // IllegalStateException if fragment() was never called; a null argument was already refused
      // in the setter.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Created by FragmentCImpl.viewWithFragmentComponentBuilder() for views that sit inside a
  // fragment. It stores the full chain of four ancestors so the new component knows its fragment,
  // activity, retained and singleton parents.
  private static final class ViewWithFragmentCBuilder implements ArtesanalApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // NullPointerException on a null view, raised before any component exists.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ArtesanalApplication_HiltComponents.ViewWithFragmentC build() {
      // IllegalStateException if view() was skipped.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Created by ActivityCImpl.viewComponentBuilder() for views hosted directly by an activity.
  // Unlike ViewWithFragmentCBuilder, it has no fragment parent to carry.
  private static final class ViewCBuilder implements ArtesanalApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Null views are refused here, the same way as in the fragment variant.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ArtesanalApplication_HiltComponents.ViewC build() {
      // IllegalStateException if view() was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Needs two inputs before build(): a SavedStateHandle and a ViewModelLifecycle. ActivityCImpl
  // creates a new instance of this builder on every call of getHiltInternalFactoryFactory() or
  // getViewModelComponentBuilder(). Any state set on one builder therefore never leaks into
  // another.
  private static final class ViewModelCBuilder implements ArtesanalApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Every view model built by the resulting component that takes a handle receives this same
     * object.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle fails here with NullPointerException.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // A null lifecycle fails here with NullPointerException.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ArtesanalApplication_HiltComponents.ViewModelC build() {
      // The handle is checked first, so when both inputs are missing the IllegalStateException
      // names SavedStateHandle rather than ViewModelLifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Created by SingletonCImpl.serviceComponentBuilder(). Services hang directly off the
  // application component, so the only parent stored is SingletonCImpl.
  private static final class ServiceCBuilder implements ArtesanalApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // NullPointerException for a null service.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ArtesanalApplication_HiltComponents.ServiceC build() {
      // IllegalStateException if service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Deepest component, under a fragment. It stores its four ancestors but declares no providers or
  // injection methods of its own.
  private static final class ViewWithFragmentCImpl extends ArtesanalApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Component for one fragment. It offers view-model factories and the builder for views nested
  // inside the fragment.
  private static final class FragmentCImpl extends ArtesanalApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference named like the ancestor fields, so viewWithFragmentComponentBuilder() can
     * pass this component the same way it passes the parents.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity. Fragment-level view models are therefore resolved with the
      // activity's key map and with a ViewModelCBuilder tied to the same retained component, which
      // keeps one lookup path for both levels.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder is made per call, so each nested view gets its own ViewWithFragmentCImpl
      // under this fragment.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for a view attached straight to an activity. It keeps three ancestors and has no
  // fragment link.
  private static final class ViewCImpl extends ArtesanalApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Component for one activity. It supplies the view-model factory and the key map, and builds the
  // fragment, view and view-model child components.
  private static final class ActivityCImpl extends ArtesanalApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self reference used when handing this component to FragmentCBuilder and ViewCBuilder.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * MainActivity has no injected members, so this method sets nothing; the activity still needs
     * a component for its view models.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Combines the key map with a new ViewModelCBuilder. Because getViewModelKeys() builds a new
      // map on every call and the builder is also new, each call returns a separate factory
      // object.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The keys are the class-name strings from LazyClassKeyProvider. LazyClassKeyMap answers a
      // lookup made with a Class by that class's name, so CartViewModel.class finds the entry
      // stored under "com.teldenor.marketplace.ui.cart.CartViewModel". The Boolean values come
      // from each view model's KeyModule.provide(). The expected size of 44 matches the 44 put
      // calls and the 44 providers in ViewModelCImpl. A new view model has to be added here, in
      // getHiltViewModelMap(), as a provider field, in initialize() and as a SwitchingProvider
      // case.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(44).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_ArtisanDashboardViewModel, ArtisanDashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_ArtisanMyProductsViewModel, ArtisanMyProductsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisans_ArtisanProfileViewModel, ArtisanProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisans_ArtisansViewModel, ArtisansViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_asistente_AsistenteViewModel, AsistenteViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_cart_CartViewModel, CartViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_components_CelebrationViewModel, CelebrationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_cerca_CercaBusinessViewModel, CercaBusinessViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_cerca_CercaViewModel, CercaViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_chat_ChatListViewModel, ChatListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_chat_ChatViewModel, ChatViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_checkout_CheckoutDeliveryViewModel, CheckoutDeliveryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_checkout_CheckoutSummaryViewModel, CheckoutSummaryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_learn_ContextualTipViewModel, ContextualTipViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_CouponsViewModel, CouponsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_EditProductViewModel, EditProductViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_profile_EditProfileViewModel, EditProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_favorites_FavoritesViewModel, FavoritesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_auth_ForgotPasswordViewModel, ForgotPasswordViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_home_HomeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_tracking_LiveTrackingViewModel, LiveTrackingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_auth_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_navigation_MainNavViewModel, MainNavViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_MiBilleteraViewModel, MiBilleteraViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_MiTiendaViewModel, MiTiendaViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_orders_MyOrdersViewModel, MyOrdersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_notifications_NotificationsViewModel, NotificationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_onboarding_OnboardingViewModel, OnboardingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_orders_OrderDetailViewModel, OrderDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_checkout_PaymentViewModel, PaymentViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_product_ProductDetailViewModel, ProductDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_profile_ProfileViewModel, ProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_publish_PublishProductViewModel, PublishProductViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_auth_RegisterViewModel, RegisterViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_search_SearchViewModel, SearchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_SellerOrderDetailViewModel, SellerOrderDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_profile_SellerVerificationViewModel, SellerVerificationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_profile_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_StoreCustomizationViewModel, StoreCustomizationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_StoreSectionsViewModel, StoreSectionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_StoreTemplatePreviewViewModel, StoreTemplatePreviewViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_StoreTemplatesViewModel, StoreTemplatesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_learn_tour_TourViewModel, TourViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_review_WriteReviewViewModel, WriteReviewViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // The builder returned here carries no handle or lifecycle yet; the caller must set both
      // before build() or it throws.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // One new builder per call. Each fragment gets its own FragmentCImpl, but all of them share
      // this activity component as their parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // One new builder per call, used for views that have no fragment in between.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * One static string per view model, each exactly equal to its Class.getName(); these serve as
     * the keys of getViewModelKeys(). A typo would make that class silently absent from the map.
     * ViewModelCImpl keeps its own copy of the same strings, and the two must stay identical.
     */
    private static final class LazyClassKeyProvider {
      static String com_teldenor_marketplace_ui_artisan_CouponsViewModel = "com.teldenor.marketplace.ui.artisan.CouponsViewModel";

      static String com_teldenor_marketplace_ui_artisan_EditProductViewModel = "com.teldenor.marketplace.ui.artisan.EditProductViewModel";

      static String com_teldenor_marketplace_ui_asistente_AsistenteViewModel = "com.teldenor.marketplace.ui.asistente.AsistenteViewModel";

      static String com_teldenor_marketplace_ui_cart_CartViewModel = "com.teldenor.marketplace.ui.cart.CartViewModel";

      static String com_teldenor_marketplace_ui_product_ProductDetailViewModel = "com.teldenor.marketplace.ui.product.ProductDetailViewModel";

      static String com_teldenor_marketplace_ui_auth_ForgotPasswordViewModel = "com.teldenor.marketplace.ui.auth.ForgotPasswordViewModel";

      static String com_teldenor_marketplace_ui_notifications_NotificationsViewModel = "com.teldenor.marketplace.ui.notifications.NotificationsViewModel";

      static String com_teldenor_marketplace_ui_tracking_LiveTrackingViewModel = "com.teldenor.marketplace.ui.tracking.LiveTrackingViewModel";

      static String com_teldenor_marketplace_ui_artisan_ArtisanMyProductsViewModel = "com.teldenor.marketplace.ui.artisan.ArtisanMyProductsViewModel";

      static String com_teldenor_marketplace_ui_review_WriteReviewViewModel = "com.teldenor.marketplace.ui.review.WriteReviewViewModel";

      static String com_teldenor_marketplace_ui_cerca_CercaViewModel = "com.teldenor.marketplace.ui.cerca.CercaViewModel";

      static String com_teldenor_marketplace_ui_artisan_ArtisanDashboardViewModel = "com.teldenor.marketplace.ui.artisan.ArtisanDashboardViewModel";

      static String com_teldenor_marketplace_ui_cerca_CercaBusinessViewModel = "com.teldenor.marketplace.ui.cerca.CercaBusinessViewModel";

      static String com_teldenor_marketplace_ui_chat_ChatViewModel = "com.teldenor.marketplace.ui.chat.ChatViewModel";

      static String com_teldenor_marketplace_ui_chat_ChatListViewModel = "com.teldenor.marketplace.ui.chat.ChatListViewModel";

      static String com_teldenor_marketplace_ui_checkout_CheckoutSummaryViewModel = "com.teldenor.marketplace.ui.checkout.CheckoutSummaryViewModel";

      static String com_teldenor_marketplace_ui_artisan_MiBilleteraViewModel = "com.teldenor.marketplace.ui.artisan.MiBilleteraViewModel";

      static String com_teldenor_marketplace_ui_orders_OrderDetailViewModel = "com.teldenor.marketplace.ui.orders.OrderDetailViewModel";

      static String com_teldenor_marketplace_ui_search_SearchViewModel = "com.teldenor.marketplace.ui.search.SearchViewModel";

      static String com_teldenor_marketplace_ui_orders_MyOrdersViewModel = "com.teldenor.marketplace.ui.orders.MyOrdersViewModel";

      static String com_teldenor_marketplace_ui_navigation_MainNavViewModel = "com.teldenor.marketplace.ui.navigation.MainNavViewModel";

      static String com_teldenor_marketplace_ui_artisan_MiTiendaViewModel = "com.teldenor.marketplace.ui.artisan.MiTiendaViewModel";

      static String com_teldenor_marketplace_ui_auth_LoginViewModel = "com.teldenor.marketplace.ui.auth.LoginViewModel";

      /**
       * Nested packages such as learn.tour appear in full in the key; only the complete name
       * matches the class at lookup time.
       */
      static String com_teldenor_marketplace_ui_learn_tour_TourViewModel = "com.teldenor.marketplace.ui.learn.tour.TourViewModel";

      static String com_teldenor_marketplace_ui_artisan_SellerOrderDetailViewModel = "com.teldenor.marketplace.ui.artisan.SellerOrderDetailViewModel";

      static String com_teldenor_marketplace_ui_publish_PublishProductViewModel = "com.teldenor.marketplace.ui.publish.PublishProductViewModel";

      static String com_teldenor_marketplace_ui_learn_ContextualTipViewModel = "com.teldenor.marketplace.ui.learn.ContextualTipViewModel";

      static String com_teldenor_marketplace_ui_profile_EditProfileViewModel = "com.teldenor.marketplace.ui.profile.EditProfileViewModel";

      static String com_teldenor_marketplace_ui_components_CelebrationViewModel = "com.teldenor.marketplace.ui.components.CelebrationViewModel";

      static String com_teldenor_marketplace_ui_home_HomeViewModel = "com.teldenor.marketplace.ui.home.HomeViewModel";

      static String com_teldenor_marketplace_ui_checkout_PaymentViewModel = "com.teldenor.marketplace.ui.checkout.PaymentViewModel";

      static String com_teldenor_marketplace_ui_favorites_FavoritesViewModel = "com.teldenor.marketplace.ui.favorites.FavoritesViewModel";

      static String com_teldenor_marketplace_ui_profile_ProfileViewModel = "com.teldenor.marketplace.ui.profile.ProfileViewModel";

      static String com_teldenor_marketplace_ui_profile_SettingsViewModel = "com.teldenor.marketplace.ui.profile.SettingsViewModel";

      static String com_teldenor_marketplace_ui_profile_SellerVerificationViewModel = "com.teldenor.marketplace.ui.profile.SellerVerificationViewModel";

      static String com_teldenor_marketplace_ui_artisan_StoreTemplatePreviewViewModel = "com.teldenor.marketplace.ui.artisan.StoreTemplatePreviewViewModel";

      static String com_teldenor_marketplace_ui_onboarding_OnboardingViewModel = "com.teldenor.marketplace.ui.onboarding.OnboardingViewModel";

      static String com_teldenor_marketplace_ui_artisans_ArtisanProfileViewModel = "com.teldenor.marketplace.ui.artisans.ArtisanProfileViewModel";

      static String com_teldenor_marketplace_ui_artisan_StoreSectionsViewModel = "com.teldenor.marketplace.ui.artisan.StoreSectionsViewModel";

      static String com_teldenor_marketplace_ui_artisan_StoreTemplatesViewModel = "com.teldenor.marketplace.ui.artisan.StoreTemplatesViewModel";

      static String com_teldenor_marketplace_ui_auth_RegisterViewModel = "com.teldenor.marketplace.ui.auth.RegisterViewModel";

      static String com_teldenor_marketplace_ui_artisans_ArtisansViewModel = "com.teldenor.marketplace.ui.artisans.ArtisansViewModel";

      static String com_teldenor_marketplace_ui_checkout_CheckoutDeliveryViewModel = "com.teldenor.marketplace.ui.checkout.CheckoutDeliveryViewModel";

      static String com_teldenor_marketplace_ui_artisan_StoreCustomizationViewModel = "com.teldenor.marketplace.ui.artisan.StoreCustomizationViewModel";

      CouponsViewModel com_teldenor_marketplace_ui_artisan_CouponsViewModel2;

      EditProductViewModel com_teldenor_marketplace_ui_artisan_EditProductViewModel2;

      AsistenteViewModel com_teldenor_marketplace_ui_asistente_AsistenteViewModel2;

      CartViewModel com_teldenor_marketplace_ui_cart_CartViewModel2;

      ProductDetailViewModel com_teldenor_marketplace_ui_product_ProductDetailViewModel2;

      ForgotPasswordViewModel com_teldenor_marketplace_ui_auth_ForgotPasswordViewModel2;

      NotificationsViewModel com_teldenor_marketplace_ui_notifications_NotificationsViewModel2;

      LiveTrackingViewModel com_teldenor_marketplace_ui_tracking_LiveTrackingViewModel2;

      ArtisanMyProductsViewModel com_teldenor_marketplace_ui_artisan_ArtisanMyProductsViewModel2;

      WriteReviewViewModel com_teldenor_marketplace_ui_review_WriteReviewViewModel2;

      CercaViewModel com_teldenor_marketplace_ui_cerca_CercaViewModel2;

      ArtisanDashboardViewModel com_teldenor_marketplace_ui_artisan_ArtisanDashboardViewModel2;

      CercaBusinessViewModel com_teldenor_marketplace_ui_cerca_CercaBusinessViewModel2;

      ChatViewModel com_teldenor_marketplace_ui_chat_ChatViewModel2;

      ChatListViewModel com_teldenor_marketplace_ui_chat_ChatListViewModel2;

      CheckoutSummaryViewModel com_teldenor_marketplace_ui_checkout_CheckoutSummaryViewModel2;

      MiBilleteraViewModel com_teldenor_marketplace_ui_artisan_MiBilleteraViewModel2;

      OrderDetailViewModel com_teldenor_marketplace_ui_orders_OrderDetailViewModel2;

      SearchViewModel com_teldenor_marketplace_ui_search_SearchViewModel2;

      MyOrdersViewModel com_teldenor_marketplace_ui_orders_MyOrdersViewModel2;

      MainNavViewModel com_teldenor_marketplace_ui_navigation_MainNavViewModel2;

      MiTiendaViewModel com_teldenor_marketplace_ui_artisan_MiTiendaViewModel2;

      LoginViewModel com_teldenor_marketplace_ui_auth_LoginViewModel2;

      TourViewModel com_teldenor_marketplace_ui_learn_tour_TourViewModel2;

      SellerOrderDetailViewModel com_teldenor_marketplace_ui_artisan_SellerOrderDetailViewModel2;

      PublishProductViewModel com_teldenor_marketplace_ui_publish_PublishProductViewModel2;

      ContextualTipViewModel com_teldenor_marketplace_ui_learn_ContextualTipViewModel2;

      EditProfileViewModel com_teldenor_marketplace_ui_profile_EditProfileViewModel2;

      CelebrationViewModel com_teldenor_marketplace_ui_components_CelebrationViewModel2;

      HomeViewModel com_teldenor_marketplace_ui_home_HomeViewModel2;

      PaymentViewModel com_teldenor_marketplace_ui_checkout_PaymentViewModel2;

      FavoritesViewModel com_teldenor_marketplace_ui_favorites_FavoritesViewModel2;

      ProfileViewModel com_teldenor_marketplace_ui_profile_ProfileViewModel2;

      SettingsViewModel com_teldenor_marketplace_ui_profile_SettingsViewModel2;

      SellerVerificationViewModel com_teldenor_marketplace_ui_profile_SellerVerificationViewModel2;

      StoreTemplatePreviewViewModel com_teldenor_marketplace_ui_artisan_StoreTemplatePreviewViewModel2;

      OnboardingViewModel com_teldenor_marketplace_ui_onboarding_OnboardingViewModel2;

      ArtisanProfileViewModel com_teldenor_marketplace_ui_artisans_ArtisanProfileViewModel2;

      StoreSectionsViewModel com_teldenor_marketplace_ui_artisan_StoreSectionsViewModel2;

      StoreTemplatesViewModel com_teldenor_marketplace_ui_artisan_StoreTemplatesViewModel2;

      RegisterViewModel com_teldenor_marketplace_ui_auth_RegisterViewModel2;

      ArtisansViewModel com_teldenor_marketplace_ui_artisans_ArtisansViewModel2;

      CheckoutDeliveryViewModel com_teldenor_marketplace_ui_checkout_CheckoutDeliveryViewModel2;

      StoreCustomizationViewModel com_teldenor_marketplace_ui_artisan_StoreCustomizationViewModel2;
    }
  }

  // Component created for view-model construction. It holds one SavedStateHandle and one provider
  // per view model, and it builds the use cases those view models take as arguments.
  private static final class ViewModelCImpl extends ArtesanalApplication_HiltComponents.ViewModelC {
    /**
     * Passed to the view models that take a handle: ArtisanProfile, CercaBusiness, Chat,
     * EditProduct, LiveTracking, OrderDetail, Payment, ProductDetail, SellerOrderDetail,
     * StoreTemplatePreview and WriteReview.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self reference given to every SwitchingProvider, so their get() can call the private
     * use-case helpers below.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * None of these 44 providers is wrapped in DoubleCheck. Each get() constructs a new view
     * model, and keeping the instance alive is up to the caller.
     */
    private Provider<ArtisanDashboardViewModel> artisanDashboardViewModelProvider;

    private Provider<ArtisanMyProductsViewModel> artisanMyProductsViewModelProvider;

    private Provider<ArtisanProfileViewModel> artisanProfileViewModelProvider;

    private Provider<ArtisansViewModel> artisansViewModelProvider;

    private Provider<AsistenteViewModel> asistenteViewModelProvider;

    private Provider<CartViewModel> cartViewModelProvider;

    private Provider<CelebrationViewModel> celebrationViewModelProvider;

    private Provider<CercaBusinessViewModel> cercaBusinessViewModelProvider;

    private Provider<CercaViewModel> cercaViewModelProvider;

    private Provider<ChatListViewModel> chatListViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<CheckoutDeliveryViewModel> checkoutDeliveryViewModelProvider;

    private Provider<CheckoutSummaryViewModel> checkoutSummaryViewModelProvider;

    private Provider<ContextualTipViewModel> contextualTipViewModelProvider;

    private Provider<CouponsViewModel> couponsViewModelProvider;

    private Provider<EditProductViewModel> editProductViewModelProvider;

    private Provider<EditProfileViewModel> editProfileViewModelProvider;

    private Provider<FavoritesViewModel> favoritesViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LiveTrackingViewModel> liveTrackingViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainNavViewModel> mainNavViewModelProvider;

    private Provider<MiBilleteraViewModel> miBilleteraViewModelProvider;

    private Provider<MiTiendaViewModel> miTiendaViewModelProvider;

    private Provider<MyOrdersViewModel> myOrdersViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<OrderDetailViewModel> orderDetailViewModelProvider;

    private Provider<PaymentViewModel> paymentViewModelProvider;

    private Provider<ProductDetailViewModel> productDetailViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<PublishProductViewModel> publishProductViewModelProvider;

    private Provider<RegisterViewModel> registerViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SellerOrderDetailViewModel> sellerOrderDetailViewModelProvider;

    private Provider<SellerVerificationViewModel> sellerVerificationViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<StoreCustomizationViewModel> storeCustomizationViewModelProvider;

    private Provider<StoreSectionsViewModel> storeSectionsViewModelProvider;

    private Provider<StoreTemplatePreviewViewModel> storeTemplatePreviewViewModelProvider;

    private Provider<StoreTemplatesViewModel> storeTemplatesViewModelProvider;

    private Provider<TourViewModel> tourViewModelProvider;

    private Provider<WriteReviewViewModel> writeReviewViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // initialize() runs last, after the handle is stored. The providers only read the handle
      // inside get(), so all that is required is that construction has finished before the first
      // get().
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Unscoped: a new FirebaseStorageDataSource is built each time, from the application context
     * reached through the singleton's module. It feeds eight view models: ArtisanDashboard, Chat,
     * EditProfile, Payment, PublishProduct, SellerOrderDetail, SellerVerification and
     * StoreCustomization.
     */
    private FirebaseStorageDataSource firebaseStorageDataSource() {
      return new FirebaseStorageDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * New use case per call, always wrapping the one shared ProductRepository. It is used by six
     * view models: ArtisanMyProducts, ArtisanProfile, ChatList, MiTienda, StoreCustomization and
     * StoreSections.
     */
    private ObserveProductsByArtisanUseCase observeProductsByArtisanUseCase() {
      return new ObserveProductsByArtisanUseCase(singletonCImpl.bindProductRepositoryProvider.get());
    }

    /**
     * Used by ArtisanMyProducts and ProductDetail; both end up with the same ProductRepository
     * behind their own use-case instance.
     */
    private DeleteProductUseCase deleteProductUseCase() {
      return new DeleteProductUseCase(singletonCImpl.bindProductRepositoryProvider.get());
    }

    /**
     * Used by ArtisanMyProducts, EditProduct, ProductDetail and PublishProduct, each with its own
     * instance over the shared product repository.
     */
    private SaveProductUseCase saveProductUseCase() {
      return new SaveProductUseCase(singletonCImpl.bindProductRepositoryProvider.get());
    }

    /**
     * Used by Artisans and ProductDetail.
     */
    private GetProductsUseCase getProductsUseCase() {
      return new GetProductsUseCase(singletonCImpl.bindProductRepositoryProvider.get());
    }

    /**
     * Built on the shared cart repository for Cart, CheckoutDelivery, CheckoutSummary and Home.
     * All four therefore observe the same CartRepositoryImpl and, through it, the same DataStore.
     */
    private ObserveCartUseCase observeCartUseCase() {
      return new ObserveCartUseCase(singletonCImpl.bindCartRepositoryProvider.get());
    }

    /**
     * Only CartViewModel receives this one.
     */
    private UpdateCartQuantityUseCase updateCartQuantityUseCase() {
      return new UpdateCartQuantityUseCase(singletonCImpl.bindCartRepositoryProvider.get());
    }

    /**
     * Only CartViewModel receives this one.
     */
    private RemoveFromCartUseCase removeFromCartUseCase() {
      return new RemoveFromCartUseCase(singletonCImpl.bindCartRepositoryProvider.get());
    }

    /**
     * Distinct from getProductByIdUseCase below even though both wrap the product repository. Only
     * CartViewModel receives this variant.
     */
    private GetProductByIdResultUseCase getProductByIdResultUseCase() {
      return new GetProductByIdResultUseCase(singletonCImpl.bindProductRepositoryProvider.get());
    }

    /**
     * Backed by the order repository, not the cart or product one. Used by Cart and
     * CheckoutSummary, so both read price agreements from the same OrderRepositoryImpl.
     */
    private GetPriceAgreementsUseCase getPriceAgreementsUseCase() {
      return new GetPriceAgreementsUseCase(singletonCImpl.bindOrderRepositoryProvider.get());
    }

    /**
     * Used by ChatList, MiTienda and Profile, all over the one ChatRepository.
     */
    private ObserveChatsUseCase observeChatsUseCase() {
      return new ObserveChatsUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    /**
     * Only ChatListViewModel receives this one.
     */
    private HideChatUseCase hideChatUseCase() {
      return new HideChatUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    /**
     * Only ChatViewModel receives this one; like the chat helpers that follow, it wraps the shared
     * ChatRepository.
     */
    private GetOrCreateChatUseCase getOrCreateChatUseCase() {
      return new GetOrCreateChatUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    /**
     * The most widely shared product helper, used by seven view models: Chat, CheckoutDelivery,
     * CheckoutSummary, EditProduct, Favorites, Home and ProductDetail.
     */
    private GetProductByIdUseCase getProductByIdUseCase() {
      return new GetProductByIdUseCase(singletonCImpl.bindProductRepositoryProvider.get());
    }

    /**
     * This helper and each chat helper after it, down to sendLocationUseCase, is called only from
     * the ChatViewModel case. Every one of them wraps the same singleton ChatRepository.
     */
    private ObserveMessagesUseCase observeMessagesUseCase() {
      return new ObserveMessagesUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private SendMessageUseCase sendMessageUseCase() {
      return new SendMessageUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private MarkChatReadUseCase markChatReadUseCase() {
      return new MarkChatReadUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private GetChatBlockStatusUseCase getChatBlockStatusUseCase() {
      return new GetChatBlockStatusUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private SetChatBlockedUseCase setChatBlockedUseCase() {
      return new SetChatBlockedUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private ReportChatUserUseCase reportChatUserUseCase() {
      return new ReportChatUserUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private ReportChatMessageUseCase reportChatMessageUseCase() {
      return new ReportChatMessageUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private SendOfferUseCase sendOfferUseCase() {
      return new SendOfferUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private RespondOfferUseCase respondOfferUseCase() {
      return new RespondOfferUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    /**
     * Same pattern: a new instance for each ChatViewModel, backed by the shared chat repository.
     */
    private SendCobroUseCase sendCobroUseCase() {
      return new SendCobroUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private PayCobroUseCase payCobroUseCase() {
      return new PayCobroUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private SendMeetingUseCase sendMeetingUseCase() {
      return new SendMeetingUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private RespondMeetingUseCase respondMeetingUseCase() {
      return new RespondMeetingUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    private SendLocationUseCase sendLocationUseCase() {
      return new SendLocationUseCase(singletonCImpl.bindChatRepositoryProvider.get());
    }

    /**
     * Only CheckoutSummaryViewModel receives this one. It clears through the same cart repository
     * that observeCartUseCase watches, so observers in other view models see the cleared cart.
     */
    private ClearCartUseCase clearCartUseCase() {
      return new ClearCartUseCase(singletonCImpl.bindCartRepositoryProvider.get());
    }

    /**
     * Used by Favorites, Home, ProductDetail, Profile and Search, all over the one
     * FavoritesRepository.
     */
    private ObserveFavoritesUseCase observeFavoritesUseCase() {
      return new ObserveFavoritesUseCase(singletonCImpl.bindFavoritesRepositoryProvider.get());
    }

    /**
     * Used by Favorites, Home, ProductDetail and Search.
     */
    private ToggleFavoriteUseCase toggleFavoriteUseCase() {
      return new ToggleFavoriteUseCase(singletonCImpl.bindFavoritesRepositoryProvider.get());
    }

    /**
     * Only ForgotPasswordViewModel receives this one, over the shared auth repository.
     */
    private SendPasswordResetUseCase sendPasswordResetUseCase() {
      return new SendPasswordResetUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    /**
     * Used by Home and Search.
     */
    private GetProductsPageUseCase getProductsPageUseCase() {
      return new GetProductsPageUseCase(singletonCImpl.bindProductRepositoryProvider.get());
    }

    /**
     * Takes the FirebaseAuth instance along with the repository. Home and Notifications each get
     * their own use case, but both share the one FirebaseAuth and NotificationRepository.
     */
    private GetNotificationsUseCase getNotificationsUseCase() {
      return new GetNotificationsUseCase(singletonCImpl.bindNotificationRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());
    }

    /**
     * Only LoginViewModel receives this one, together with googleSignInUseCase.
     */
    private LoginUseCase loginUseCase() {
      return new LoginUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    private GoogleSignInUseCase googleSignInUseCase() {
      return new GoogleSignInUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    /**
     * Like the two helpers around it, this one takes the repository plus FirebaseAuth; only
     * NotificationsViewModel receives it.
     */
    private DeleteNotificationUseCase deleteNotificationUseCase() {
      return new DeleteNotificationUseCase(singletonCImpl.bindNotificationRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());
    }

    private DeleteAllNotificationsUseCase deleteAllNotificationsUseCase() {
      return new DeleteAllNotificationsUseCase(singletonCImpl.bindNotificationRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());
    }

    /**
     * Only ProductDetailViewModel receives this one.
     */
    private ObserveReviewsUseCase observeReviewsUseCase() {
      return new ObserveReviewsUseCase(singletonCImpl.bindReviewRepositoryProvider.get());
    }

    /**
     * Only ProductDetailViewModel receives this one; CartViewModel changes quantities and removes
     * items but is not given an add use case.
     */
    private AddToCartUseCase addToCartUseCase() {
      return new AddToCartUseCase(singletonCImpl.bindCartRepositoryProvider.get());
    }

    /**
     * Shared by PublishProduct and Register, both over the one LegalRepository.
     */
    private AcceptLegalUseCase acceptLegalUseCase() {
      return new AcceptLegalUseCase(singletonCImpl.bindLegalRepositoryProvider.get());
    }

    private RegisterUseCase registerUseCase() {
      return new RegisterUseCase(singletonCImpl.bindAuthRepositoryProvider.get());
    }

    /**
     * Only WriteReviewViewModel receives this one.
     */
    private WriteReviewUseCase writeReviewUseCase() {
      return new WriteReviewUseCase(singletonCImpl.bindReviewRepositoryProvider.get());
    }

    /**
     * Assigns ids 0 to 43 in the same order as the provider fields. Each id must equal the case
     * number in SwitchingProvider.get(): cartViewModelProvider gets id 5, so its get() lands in
     * case 5 and builds a CartViewModel. Moving a case without updating the id here would
     * construct the wrong class behind an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.artisanDashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.artisanMyProductsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.artisanProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.artisansViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.asistenteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.cartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.celebrationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.cercaBusinessViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.cercaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.chatListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.checkoutDeliveryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.checkoutSummaryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.contextualTipViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.couponsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.editProductViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.editProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.favoritesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.liveTrackingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.mainNavViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.miBilleteraViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.miTiendaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.myOrdersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.orderDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.paymentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.productDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.publishProductViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.sellerOrderDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.sellerVerificationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.storeCustomizationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.storeSectionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.storeTemplatePreviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.storeTemplatesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.tourViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.writeReviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Uses the same 44 class-name keys as ActivityCImpl.getViewModelKeys(), paired with the
      // providers set in initialize(). The raw (Provider) cast is needed because Java generics are
      // invariant: a Provider<CartViewModel> is not a Provider<ViewModel>. The map is rebuilt on
      // every call, but it always holds the same provider objects for this component.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(44).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_ArtisanDashboardViewModel, ((Provider) artisanDashboardViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_ArtisanMyProductsViewModel, ((Provider) artisanMyProductsViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisans_ArtisanProfileViewModel, ((Provider) artisanProfileViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisans_ArtisansViewModel, ((Provider) artisansViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_asistente_AsistenteViewModel, ((Provider) asistenteViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_cart_CartViewModel, ((Provider) cartViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_components_CelebrationViewModel, ((Provider) celebrationViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_cerca_CercaBusinessViewModel, ((Provider) cercaBusinessViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_cerca_CercaViewModel, ((Provider) cercaViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_chat_ChatListViewModel, ((Provider) chatListViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_chat_ChatViewModel, ((Provider) chatViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_checkout_CheckoutDeliveryViewModel, ((Provider) checkoutDeliveryViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_checkout_CheckoutSummaryViewModel, ((Provider) checkoutSummaryViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_learn_ContextualTipViewModel, ((Provider) contextualTipViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_CouponsViewModel, ((Provider) couponsViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_EditProductViewModel, ((Provider) editProductViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_profile_EditProfileViewModel, ((Provider) editProfileViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_favorites_FavoritesViewModel, ((Provider) favoritesViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_auth_ForgotPasswordViewModel, ((Provider) forgotPasswordViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_home_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_tracking_LiveTrackingViewModel, ((Provider) liveTrackingViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_auth_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_navigation_MainNavViewModel, ((Provider) mainNavViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_MiBilleteraViewModel, ((Provider) miBilleteraViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_MiTiendaViewModel, ((Provider) miTiendaViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_orders_MyOrdersViewModel, ((Provider) myOrdersViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_notifications_NotificationsViewModel, ((Provider) notificationsViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_onboarding_OnboardingViewModel, ((Provider) onboardingViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_orders_OrderDetailViewModel, ((Provider) orderDetailViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_checkout_PaymentViewModel, ((Provider) paymentViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_product_ProductDetailViewModel, ((Provider) productDetailViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_profile_ProfileViewModel, ((Provider) profileViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_publish_PublishProductViewModel, ((Provider) publishProductViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_auth_RegisterViewModel, ((Provider) registerViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_search_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_SellerOrderDetailViewModel, ((Provider) sellerOrderDetailViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_profile_SellerVerificationViewModel, ((Provider) sellerVerificationViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_profile_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_StoreCustomizationViewModel, ((Provider) storeCustomizationViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_StoreSectionsViewModel, ((Provider) storeSectionsViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_StoreTemplatePreviewViewModel, ((Provider) storeTemplatePreviewViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_artisan_StoreTemplatesViewModel, ((Provider) storeTemplatesViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_learn_tour_TourViewModel, ((Provider) tourViewModelProvider)).put(LazyClassKeyProvider.com_teldenor_marketplace_ui_review_WriteReviewViewModel, ((Provider) writeReviewViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty: no view model here is registered for assisted creation, so each one comes from
      // getHiltViewModelMap().
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One class serves all 44 view models. The id chosen in initialize() selects the constructor,
     * and the stored component references let each case reach singleton providers and this
     * component's use-case helpers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a new view model on every call. Singleton arguments come from cached
        // providers; use cases and storage data sources are created fresh.
        switch (id) {
          // Mixes the shared order repository with a new FirebaseStorageDataSource and the single
          // FirebaseAuth.
          case 0: // com.teldenor.marketplace.ui.artisan.ArtisanDashboardViewModel 
          return (T) new ArtisanDashboardViewModel(singletonCImpl.bindOrderRepositoryProvider.get(), viewModelCImpl.firebaseStorageDataSource(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Three product use cases, all backed by one ProductRepository, plus FirebaseAuth.
          case 1: // com.teldenor.marketplace.ui.artisan.ArtisanMyProductsViewModel 
          return (T) new ArtisanMyProductsViewModel(viewModelCImpl.observeProductsByArtisanUseCase(), viewModelCImpl.deleteProductUseCase(), viewModelCImpl.saveProductUseCase(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Receives the component's SavedStateHandle along with artisan products and the order
          // repository.
          case 2: // com.teldenor.marketplace.ui.artisans.ArtisanProfileViewModel 
          return (T) new ArtisanProfileViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.observeProductsByArtisanUseCase(), singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // The only dependency is a product-list use case.
          case 3: // com.teldenor.marketplace.ui.artisans.ArtisansViewModel 
          return (T) new ArtisansViewModel(viewModelCImpl.getProductsUseCase());

          // Gets the repository itself, not a use case.
          case 4: // com.teldenor.marketplace.ui.asistente.AsistenteViewModel 
          return (T) new AsistenteViewModel(singletonCImpl.bindAsistenteRepositoryProvider.get());

          // Seven arguments. Three cart use cases share CartRepositoryImpl, and
          // getProductByIdResultUseCase reads products. GetCartTotalUseCase is created with new
          // and no arguments, so it has no repository behind it. The price-agreement use case
          // reads from the order repository.
          case 5: // com.teldenor.marketplace.ui.cart.CartViewModel 
          return (T) new CartViewModel(viewModelCImpl.observeCartUseCase(), viewModelCImpl.updateCartQuantityUseCase(), viewModelCImpl.removeFromCartUseCase(), viewModelCImpl.getProductByIdResultUseCase(), new GetCartTotalUseCase(), viewModelCImpl.getPriceAgreementsUseCase(), singletonCImpl.provideFirebaseAuthProvider.get());

          // The CelebrationManager passed here is the same instance given to CheckoutSummary,
          // MiTienda, PublishProduct and StoreCustomization.
          case 6: // com.teldenor.marketplace.ui.components.CelebrationViewModel 
          return (T) new CelebrationViewModel(singletonCImpl.celebrationManagerProvider.get());

          // CercaBusinessViewModel and CercaViewModel below share one CercaRepositoryImpl; only
          // this one also gets the SavedStateHandle.
          case 7: // com.teldenor.marketplace.ui.cerca.CercaBusinessViewModel 
          return (T) new CercaBusinessViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bindCercaRepositoryProvider.get());

          case 8: // com.teldenor.marketplace.ui.cerca.CercaViewModel 
          return (T) new CercaViewModel(singletonCImpl.bindCercaRepositoryProvider.get());

          // The ChatReadPreferences passed here is the same instance Chat, MiTienda and Profile
          // receive.
          case 9: // com.teldenor.marketplace.ui.chat.ChatListViewModel 
          return (T) new ChatListViewModel(viewModelCImpl.observeChatsUseCase(), viewModelCImpl.hideChatUseCase(), viewModelCImpl.observeProductsByArtisanUseCase(), singletonCImpl.chatReadPreferencesProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Twenty-one arguments. Fifteen of the use cases wrap the same ChatRepository;
          // getProductByIdUseCase reads products. These are followed by a new
          // FirebaseStorageDataSource, the shared ChatReadPreferences, FirebaseAuth and
          // FirebaseFirestore.
          case 10: // com.teldenor.marketplace.ui.chat.ChatViewModel 
          return (T) new ChatViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.getOrCreateChatUseCase(), viewModelCImpl.getProductByIdUseCase(), viewModelCImpl.observeMessagesUseCase(), viewModelCImpl.sendMessageUseCase(), viewModelCImpl.markChatReadUseCase(), viewModelCImpl.getChatBlockStatusUseCase(), viewModelCImpl.setChatBlockedUseCase(), viewModelCImpl.reportChatUserUseCase(), viewModelCImpl.reportChatMessageUseCase(), viewModelCImpl.sendOfferUseCase(), viewModelCImpl.respondOfferUseCase(), viewModelCImpl.sendCobroUseCase(), viewModelCImpl.payCobroUseCase(), viewModelCImpl.sendMeetingUseCase(), viewModelCImpl.respondMeetingUseCase(), viewModelCImpl.sendLocationUseCase(), viewModelCImpl.firebaseStorageDataSource(), singletonCImpl.chatReadPreferencesProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get(), singletonCImpl.provideFirebaseFirestoreProvider.get());

          // Receives the singleton CheckoutDraftStore. CheckoutSummaryViewModel gets the same
          // object, so what one writes into it the other can read.
          case 11: // com.teldenor.marketplace.ui.checkout.CheckoutDeliveryViewModel 
          return (T) new CheckoutDeliveryViewModel(viewModelCImpl.observeCartUseCase(), viewModelCImpl.getProductByIdUseCase(), singletonCImpl.shippingPreferencesProvider.get(), singletonCImpl.checkoutDraftStoreProvider.get());

          // Eight arguments, including the same CheckoutDraftStore as CheckoutDelivery,
          // clearCartUseCase over the shared cart repository, and the shared CelebrationManager.
          case 12: // com.teldenor.marketplace.ui.checkout.CheckoutSummaryViewModel 
          return (T) new CheckoutSummaryViewModel(viewModelCImpl.observeCartUseCase(), viewModelCImpl.getProductByIdUseCase(), viewModelCImpl.getPriceAgreementsUseCase(), singletonCImpl.bindOrderRepositoryProvider.get(), viewModelCImpl.clearCartUseCase(), singletonCImpl.checkoutDraftStoreProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get(), singletonCImpl.celebrationManagerProvider.get());

          // The OnboardingPreferences passed here is the singleton also used by MainNav,
          // Onboarding, Profile, PublishProduct, Tour and CelebrationManager.
          case 13: // com.teldenor.marketplace.ui.learn.ContextualTipViewModel 
          return (T) new ContextualTipViewModel(singletonCImpl.onboardingPreferencesProvider.get());

          // Built only from the order repository and FirebaseAuth.
          case 14: // com.teldenor.marketplace.ui.artisan.CouponsViewModel 
          return (T) new CouponsViewModel(singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Gets both saveProductUseCase and the raw product repository; they are the same
          // ProductRepository instance underneath.
          case 15: // com.teldenor.marketplace.ui.artisan.EditProductViewModel 
          return (T) new EditProductViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.getProductByIdUseCase(), viewModelCImpl.saveProductUseCase(), singletonCImpl.bindProductRepositoryProvider.get());

          // Works directly with the Firebase clients, a new storage data source and the order
          // repository.
          case 16: // com.teldenor.marketplace.ui.profile.EditProfileViewModel 
          return (T) new EditProfileViewModel(singletonCImpl.provideFirebaseAuthProvider.get(), singletonCImpl.provideFirebaseFirestoreProvider.get(), viewModelCImpl.firebaseStorageDataSource(), singletonCImpl.bindOrderRepositoryProvider.get());

          // All three arguments are new use cases; behind them sit the shared favorites and
          // product repositories.
          case 17: // com.teldenor.marketplace.ui.favorites.FavoritesViewModel 
          return (T) new FavoritesViewModel(viewModelCImpl.observeFavoritesUseCase(), viewModelCImpl.toggleFavoriteUseCase(), viewModelCImpl.getProductByIdUseCase());

          // Single dependency: the password-reset use case.
          case 18: // com.teldenor.marketplace.ui.auth.ForgotPasswordViewModel 
          return (T) new ForgotPasswordViewModel(viewModelCImpl.sendPasswordResetUseCase());

          // Eleven arguments. The product repository reaches it three ways, directly and through
          // getProductsPageUseCase and getProductByIdUseCase, and all three are the same instance.
          // It also gets three DataStore-backed preference singletons and the shared Cerca
          // repository.
          case 19: // com.teldenor.marketplace.ui.home.HomeViewModel 
          return (T) new HomeViewModel(viewModelCImpl.getProductsPageUseCase(), viewModelCImpl.getProductByIdUseCase(), viewModelCImpl.observeFavoritesUseCase(), viewModelCImpl.observeCartUseCase(), viewModelCImpl.getNotificationsUseCase(), singletonCImpl.notificationReadPreferencesProvider.get(), singletonCImpl.recentlyViewedPreferencesProvider.get(), viewModelCImpl.toggleFavoriteUseCase(), singletonCImpl.bindProductRepositoryProvider.get(), singletonCImpl.hiddenProductsPreferencesProvider.get(), singletonCImpl.bindCercaRepositoryProvider.get());

          // Tracking state comes from the singleton TrackingPreferences; order data comes from the
          // shared repository.
          case 20: // com.teldenor.marketplace.ui.tracking.LiveTrackingViewModel 
          return (T) new LiveTrackingViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.trackingPreferencesProvider.get());

          // Only the two sign-in use cases, both over the one AuthRepository.
          case 21: // com.teldenor.marketplace.ui.auth.LoginViewModel 
          return (T) new LoginViewModel(viewModelCImpl.loginUseCase(), viewModelCImpl.googleSignInUseCase());

          // Combines the order repository, onboarding preferences and FirebaseAuth, all
          // singletons, so nothing in it is per-instance apart from the view model itself.
          case 22: // com.teldenor.marketplace.ui.navigation.MainNavViewModel 
          return (T) new MainNavViewModel(singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.onboardingPreferencesProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Same two singletons as CouponsViewModel and StoreTemplatesViewModel.
          case 23: // com.teldenor.marketplace.ui.artisan.MiBilleteraViewModel 
          return (T) new MiBilleteraViewModel(singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Seven arguments mixing artisan-product and chat observers with the shared read
          // preferences, order repository, Firestore, FirebaseAuth and CelebrationManager.
          case 24: // com.teldenor.marketplace.ui.artisan.MiTiendaViewModel 
          return (T) new MiTiendaViewModel(viewModelCImpl.observeProductsByArtisanUseCase(), viewModelCImpl.observeChatsUseCase(), singletonCImpl.chatReadPreferencesProvider.get(), singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.provideFirebaseFirestoreProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get(), singletonCImpl.celebrationManagerProvider.get());

          // Built from the order repository and FirebaseAuth alone.
          case 25: // com.teldenor.marketplace.ui.orders.MyOrdersViewModel 
          return (T) new MyOrdersViewModel(singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Three notification use cases that all share one repository and FirebaseAuth. The
          // NotificationReadPreferences passed here is the same instance HomeViewModel gets.
          case 26: // com.teldenor.marketplace.ui.notifications.NotificationsViewModel 
          return (T) new NotificationsViewModel(viewModelCImpl.getNotificationsUseCase(), viewModelCImpl.deleteNotificationUseCase(), viewModelCImpl.deleteAllNotificationsUseCase(), singletonCImpl.notificationReadPreferencesProvider.get());

          // Same OnboardingPreferences singleton as ContextualTip and Tour.
          case 27: // com.teldenor.marketplace.ui.onboarding.OnboardingViewModel 
          return (T) new OnboardingViewModel(singletonCImpl.onboardingPreferencesProvider.get());

          // Handle plus order repository only.
          case 28: // com.teldenor.marketplace.ui.orders.OrderDetailViewModel 
          return (T) new OrderDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bindOrderRepositoryProvider.get());

          // Handle, order repository and a new FirebaseStorageDataSource.
          case 29: // com.teldenor.marketplace.ui.checkout.PaymentViewModel 
          return (T) new PaymentViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bindOrderRepositoryProvider.get(), viewModelCImpl.firebaseStorageDataSource());

          // Fourteen arguments, the largest constructor after ChatViewModel. Nine are new use
          // cases over the favorites, reviews, cart and product repositories; the product and
          // order repositories are also passed directly, along with the shared recently-viewed and
          // hidden-product preferences.
          case 30: // com.teldenor.marketplace.ui.product.ProductDetailViewModel 
          return (T) new ProductDetailViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.getProductByIdUseCase(), viewModelCImpl.toggleFavoriteUseCase(), viewModelCImpl.observeFavoritesUseCase(), viewModelCImpl.observeReviewsUseCase(), viewModelCImpl.getProductsUseCase(), viewModelCImpl.addToCartUseCase(), viewModelCImpl.saveProductUseCase(), viewModelCImpl.deleteProductUseCase(), singletonCImpl.recentlyViewedPreferencesProvider.get(), singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.bindProductRepositoryProvider.get(), singletonCImpl.hiddenProductsPreferencesProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Reads Firebase directly and also observes favorites and chats through use cases.
          case 31: // com.teldenor.marketplace.ui.profile.ProfileViewModel 
          return (T) new ProfileViewModel(singletonCImpl.provideFirebaseAuthProvider.get(), singletonCImpl.provideFirebaseFirestoreProvider.get(), viewModelCImpl.observeFavoritesUseCase(), viewModelCImpl.observeChatsUseCase(), singletonCImpl.chatReadPreferencesProvider.get(), singletonCImpl.onboardingPreferencesProvider.get());

          // Eight arguments, including acceptLegalUseCase, which RegisterViewModel also receives,
          // and the shared CelebrationManager.
          case 32: // com.teldenor.marketplace.ui.publish.PublishProductViewModel 
          return (T) new PublishProductViewModel(viewModelCImpl.saveProductUseCase(), viewModelCImpl.firebaseStorageDataSource(), singletonCImpl.provideFirebaseAuthProvider.get(), singletonCImpl.provideFirebaseFirestoreProvider.get(), singletonCImpl.bindProductRepositoryProvider.get(), singletonCImpl.onboardingPreferencesProvider.get(), viewModelCImpl.acceptLegalUseCase(), singletonCImpl.celebrationManagerProvider.get());

          // Registration and legal acceptance use cases, over the auth and legal repositories.
          case 33: // com.teldenor.marketplace.ui.auth.RegisterViewModel 
          return (T) new RegisterViewModel(viewModelCImpl.registerUseCase(), viewModelCImpl.acceptLegalUseCase());

          // Shares HiddenProductsPreferences with Home and ProductDetail, so products hidden in
          // one are hidden under the same stored state in the others.
          case 34: // com.teldenor.marketplace.ui.search.SearchViewModel 
          return (T) new SearchViewModel(viewModelCImpl.getProductsPageUseCase(), viewModelCImpl.observeFavoritesUseCase(), viewModelCImpl.toggleFavoriteUseCase(), singletonCImpl.bindProductRepositoryProvider.get(), singletonCImpl.hiddenProductsPreferencesProvider.get());

          // Handle, order repository, a new storage data source and FirebaseAuth.
          case 35: // com.teldenor.marketplace.ui.artisan.SellerOrderDetailViewModel 
          return (T) new SellerOrderDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bindOrderRepositoryProvider.get(), viewModelCImpl.firebaseStorageDataSource(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Same dependency kinds as SellerOrderDetail but without a handle.
          case 36: // com.teldenor.marketplace.ui.profile.SellerVerificationViewModel 
          return (T) new SellerVerificationViewModel(singletonCImpl.provideFirebaseAuthProvider.get(), viewModelCImpl.firebaseStorageDataSource(), singletonCImpl.bindOrderRepositoryProvider.get());

          // This NotificationSettingsPreferences is the instance ServiceCImpl also injects into
          // ArtesanalMessagingService, so settings changed here are read by the service from the
          // same object.
          case 37: // com.teldenor.marketplace.ui.profile.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.notificationSettingsPreferencesProvider.get(), singletonCImpl.bindAuthRepositoryProvider.get());

          // Six arguments: order repository, a new storage data source, artisan products, both
          // Firebase clients and the shared CelebrationManager.
          case 38: // com.teldenor.marketplace.ui.artisan.StoreCustomizationViewModel 
          return (T) new StoreCustomizationViewModel(singletonCImpl.bindOrderRepositoryProvider.get(), viewModelCImpl.firebaseStorageDataSource(), viewModelCImpl.observeProductsByArtisanUseCase(), singletonCImpl.provideFirebaseAuthProvider.get(), singletonCImpl.provideFirebaseFirestoreProvider.get(), singletonCImpl.celebrationManagerProvider.get());

          // Order repository, artisan-product observer and FirebaseAuth.
          case 39: // com.teldenor.marketplace.ui.artisan.StoreSectionsViewModel 
          return (T) new StoreSectionsViewModel(singletonCImpl.bindOrderRepositoryProvider.get(), viewModelCImpl.observeProductsByArtisanUseCase(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Handle plus order repository and FirebaseAuth.
          case 40: // com.teldenor.marketplace.ui.artisan.StoreTemplatePreviewViewModel 
          return (T) new StoreTemplatePreviewViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // Only the order repository and FirebaseAuth.
          case 41: // com.teldenor.marketplace.ui.artisan.StoreTemplatesViewModel 
          return (T) new StoreTemplatesViewModel(singletonCImpl.bindOrderRepositoryProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          // TourSignals is a singleton built with no arguments, so every TourViewModel shares it.
          case 42: // com.teldenor.marketplace.ui.learn.tour.TourViewModel 
          return (T) new TourViewModel(singletonCImpl.onboardingPreferencesProvider.get(), singletonCImpl.tourSignalsProvider.get());

          // Handle, review use case and both Firebase clients.
          case 43: // com.teldenor.marketplace.ui.review.WriteReviewViewModel 
          return (T) new WriteReviewViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.writeReviewUseCase(), singletonCImpl.provideFirebaseAuthProvider.get(), singletonCImpl.provideFirebaseFirestoreProvider.get());

          // Unreachable while initialize() assigns only ids 0 to 43; an id outside that range
          // fails with the id as the error value instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Second copy of the view-model key strings, used by getHiltViewModelMap(). Every string must
     * match its counterpart in ActivityCImpl's copy and the class's real name, or the key map and
     * the provider map disagree.
     */
    private static final class LazyClassKeyProvider {
      static String com_teldenor_marketplace_ui_artisan_ArtisanDashboardViewModel = "com.teldenor.marketplace.ui.artisan.ArtisanDashboardViewModel";

      static String com_teldenor_marketplace_ui_artisan_StoreCustomizationViewModel = "com.teldenor.marketplace.ui.artisan.StoreCustomizationViewModel";

      static String com_teldenor_marketplace_ui_checkout_CheckoutSummaryViewModel = "com.teldenor.marketplace.ui.checkout.CheckoutSummaryViewModel";

      static String com_teldenor_marketplace_ui_artisan_MiTiendaViewModel = "com.teldenor.marketplace.ui.artisan.MiTiendaViewModel";

      static String com_teldenor_marketplace_ui_publish_PublishProductViewModel = "com.teldenor.marketplace.ui.publish.PublishProductViewModel";

      static String com_teldenor_marketplace_ui_learn_ContextualTipViewModel = "com.teldenor.marketplace.ui.learn.ContextualTipViewModel";

      static String com_teldenor_marketplace_ui_artisans_ArtisansViewModel = "com.teldenor.marketplace.ui.artisans.ArtisansViewModel";

      static String com_teldenor_marketplace_ui_auth_RegisterViewModel = "com.teldenor.marketplace.ui.auth.RegisterViewModel";

      static String com_teldenor_marketplace_ui_cart_CartViewModel = "com.teldenor.marketplace.ui.cart.CartViewModel";

      static String com_teldenor_marketplace_ui_tracking_LiveTrackingViewModel = "com.teldenor.marketplace.ui.tracking.LiveTrackingViewModel";

      static String com_teldenor_marketplace_ui_profile_SettingsViewModel = "com.teldenor.marketplace.ui.profile.SettingsViewModel";

      static String com_teldenor_marketplace_ui_artisan_ArtisanMyProductsViewModel = "com.teldenor.marketplace.ui.artisan.ArtisanMyProductsViewModel";

      static String com_teldenor_marketplace_ui_artisan_StoreTemplatePreviewViewModel = "com.teldenor.marketplace.ui.artisan.StoreTemplatePreviewViewModel";

      static String com_teldenor_marketplace_ui_chat_ChatListViewModel = "com.teldenor.marketplace.ui.chat.ChatListViewModel";

      static String com_teldenor_marketplace_ui_artisan_CouponsViewModel = "com.teldenor.marketplace.ui.artisan.CouponsViewModel";

      static String com_teldenor_marketplace_ui_learn_tour_TourViewModel = "com.teldenor.marketplace.ui.learn.tour.TourViewModel";

      static String com_teldenor_marketplace_ui_cerca_CercaViewModel = "com.teldenor.marketplace.ui.cerca.CercaViewModel";

      static String com_teldenor_marketplace_ui_artisan_EditProductViewModel = "com.teldenor.marketplace.ui.artisan.EditProductViewModel";

      static String com_teldenor_marketplace_ui_notifications_NotificationsViewModel = "com.teldenor.marketplace.ui.notifications.NotificationsViewModel";

      static String com_teldenor_marketplace_ui_navigation_MainNavViewModel = "com.teldenor.marketplace.ui.navigation.MainNavViewModel";

      static String com_teldenor_marketplace_ui_search_SearchViewModel = "com.teldenor.marketplace.ui.search.SearchViewModel";

      static String com_teldenor_marketplace_ui_favorites_FavoritesViewModel = "com.teldenor.marketplace.ui.favorites.FavoritesViewModel";

      static String com_teldenor_marketplace_ui_auth_LoginViewModel = "com.teldenor.marketplace.ui.auth.LoginViewModel";

      static String com_teldenor_marketplace_ui_artisan_SellerOrderDetailViewModel = "com.teldenor.marketplace.ui.artisan.SellerOrderDetailViewModel";

      static String com_teldenor_marketplace_ui_profile_SellerVerificationViewModel = "com.teldenor.marketplace.ui.profile.SellerVerificationViewModel";

      static String com_teldenor_marketplace_ui_onboarding_OnboardingViewModel = "com.teldenor.marketplace.ui.onboarding.OnboardingViewModel";

      static String com_teldenor_marketplace_ui_orders_OrderDetailViewModel = "com.teldenor.marketplace.ui.orders.OrderDetailViewModel";

      static String com_teldenor_marketplace_ui_artisan_MiBilleteraViewModel = "com.teldenor.marketplace.ui.artisan.MiBilleteraViewModel";

      static String com_teldenor_marketplace_ui_orders_MyOrdersViewModel = "com.teldenor.marketplace.ui.orders.MyOrdersViewModel";

      static String com_teldenor_marketplace_ui_asistente_AsistenteViewModel = "com.teldenor.marketplace.ui.asistente.AsistenteViewModel";

      static String com_teldenor_marketplace_ui_review_WriteReviewViewModel = "com.teldenor.marketplace.ui.review.WriteReviewViewModel";

      static String com_teldenor_marketplace_ui_profile_EditProfileViewModel = "com.teldenor.marketplace.ui.profile.EditProfileViewModel";

      static String com_teldenor_marketplace_ui_home_HomeViewModel = "com.teldenor.marketplace.ui.home.HomeViewModel";

      static String com_teldenor_marketplace_ui_product_ProductDetailViewModel = "com.teldenor.marketplace.ui.product.ProductDetailViewModel";

      static String com_teldenor_marketplace_ui_components_CelebrationViewModel = "com.teldenor.marketplace.ui.components.CelebrationViewModel";

      static String com_teldenor_marketplace_ui_cerca_CercaBusinessViewModel = "com.teldenor.marketplace.ui.cerca.CercaBusinessViewModel";

      static String com_teldenor_marketplace_ui_chat_ChatViewModel = "com.teldenor.marketplace.ui.chat.ChatViewModel";

      static String com_teldenor_marketplace_ui_artisan_StoreSectionsViewModel = "com.teldenor.marketplace.ui.artisan.StoreSectionsViewModel";

      static String com_teldenor_marketplace_ui_auth_ForgotPasswordViewModel = "com.teldenor.marketplace.ui.auth.ForgotPasswordViewModel";

      static String com_teldenor_marketplace_ui_profile_ProfileViewModel = "com.teldenor.marketplace.ui.profile.ProfileViewModel";

      static String com_teldenor_marketplace_ui_artisans_ArtisanProfileViewModel = "com.teldenor.marketplace.ui.artisans.ArtisanProfileViewModel";

      static String com_teldenor_marketplace_ui_checkout_CheckoutDeliveryViewModel = "com.teldenor.marketplace.ui.checkout.CheckoutDeliveryViewModel";

      static String com_teldenor_marketplace_ui_checkout_PaymentViewModel = "com.teldenor.marketplace.ui.checkout.PaymentViewModel";

      static String com_teldenor_marketplace_ui_artisan_StoreTemplatesViewModel = "com.teldenor.marketplace.ui.artisan.StoreTemplatesViewModel";

      ArtisanDashboardViewModel com_teldenor_marketplace_ui_artisan_ArtisanDashboardViewModel2;

      ArtisanMyProductsViewModel com_teldenor_marketplace_ui_artisan_ArtisanMyProductsViewModel2;

      CouponsViewModel com_teldenor_marketplace_ui_artisan_CouponsViewModel2;

      EditProductViewModel com_teldenor_marketplace_ui_artisan_EditProductViewModel2;

      MiBilleteraViewModel com_teldenor_marketplace_ui_artisan_MiBilleteraViewModel2;

      MiTiendaViewModel com_teldenor_marketplace_ui_artisan_MiTiendaViewModel2;

      SellerOrderDetailViewModel com_teldenor_marketplace_ui_artisan_SellerOrderDetailViewModel2;

      StoreCustomizationViewModel com_teldenor_marketplace_ui_artisan_StoreCustomizationViewModel2;

      StoreSectionsViewModel com_teldenor_marketplace_ui_artisan_StoreSectionsViewModel2;

      StoreTemplatePreviewViewModel com_teldenor_marketplace_ui_artisan_StoreTemplatePreviewViewModel2;

      StoreTemplatesViewModel com_teldenor_marketplace_ui_artisan_StoreTemplatesViewModel2;

      ArtisanProfileViewModel com_teldenor_marketplace_ui_artisans_ArtisanProfileViewModel2;

      ArtisansViewModel com_teldenor_marketplace_ui_artisans_ArtisansViewModel2;

      AsistenteViewModel com_teldenor_marketplace_ui_asistente_AsistenteViewModel2;

      ForgotPasswordViewModel com_teldenor_marketplace_ui_auth_ForgotPasswordViewModel2;

      LoginViewModel com_teldenor_marketplace_ui_auth_LoginViewModel2;

      RegisterViewModel com_teldenor_marketplace_ui_auth_RegisterViewModel2;

      CartViewModel com_teldenor_marketplace_ui_cart_CartViewModel2;

      CercaBusinessViewModel com_teldenor_marketplace_ui_cerca_CercaBusinessViewModel2;

      CercaViewModel com_teldenor_marketplace_ui_cerca_CercaViewModel2;

      ChatListViewModel com_teldenor_marketplace_ui_chat_ChatListViewModel2;

      ChatViewModel com_teldenor_marketplace_ui_chat_ChatViewModel2;

      CheckoutDeliveryViewModel com_teldenor_marketplace_ui_checkout_CheckoutDeliveryViewModel2;

      CheckoutSummaryViewModel com_teldenor_marketplace_ui_checkout_CheckoutSummaryViewModel2;

      PaymentViewModel com_teldenor_marketplace_ui_checkout_PaymentViewModel2;

      CelebrationViewModel com_teldenor_marketplace_ui_components_CelebrationViewModel2;

      FavoritesViewModel com_teldenor_marketplace_ui_favorites_FavoritesViewModel2;

      HomeViewModel com_teldenor_marketplace_ui_home_HomeViewModel2;

      ContextualTipViewModel com_teldenor_marketplace_ui_learn_ContextualTipViewModel2;

      TourViewModel com_teldenor_marketplace_ui_learn_tour_TourViewModel2;

      MainNavViewModel com_teldenor_marketplace_ui_navigation_MainNavViewModel2;

      NotificationsViewModel com_teldenor_marketplace_ui_notifications_NotificationsViewModel2;

      OnboardingViewModel com_teldenor_marketplace_ui_onboarding_OnboardingViewModel2;

      MyOrdersViewModel com_teldenor_marketplace_ui_orders_MyOrdersViewModel2;

      OrderDetailViewModel com_teldenor_marketplace_ui_orders_OrderDetailViewModel2;

      ProductDetailViewModel com_teldenor_marketplace_ui_product_ProductDetailViewModel2;

      EditProfileViewModel com_teldenor_marketplace_ui_profile_EditProfileViewModel2;

      ProfileViewModel com_teldenor_marketplace_ui_profile_ProfileViewModel2;

      SellerVerificationViewModel com_teldenor_marketplace_ui_profile_SellerVerificationViewModel2;

      SettingsViewModel com_teldenor_marketplace_ui_profile_SettingsViewModel2;

      PublishProductViewModel com_teldenor_marketplace_ui_publish_PublishProductViewModel2;

      WriteReviewViewModel com_teldenor_marketplace_ui_review_WriteReviewViewModel2;

      SearchViewModel com_teldenor_marketplace_ui_search_SearchViewModel2;

      LiveTrackingViewModel com_teldenor_marketplace_ui_tracking_LiveTrackingViewModel2;
    }
  }

  // Component that lives for the retained part of an activity. It owns the
  // ActivityRetainedLifecycle and is the parent of each ActivityCImpl and ViewModelCBuilder.
  private static final class ActivityRetainedCImpl extends ArtesanalApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Self reference passed to activity builders and to this component's SwitchingProvider.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so one lifecycle object serves this whole component.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck calls the inner provider once, on the first get(), and caches the result;
      // later calls return that same lifecycle.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call, each creating an ActivityCImpl under this same retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Always the cached object described above, never a new one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Only one case exists here; the id is always 0 as set in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory that takes no arguments.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 fails loudly.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Component for a service. It exists to set fields on ArtesanalMessagingService.
  private static final class ServiceCImpl extends ArtesanalApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Sets the single injected field and returns the same instance.
     */
    private ArtesanalMessagingService injectArtesanalMessagingService2(
        ArtesanalMessagingService instance) {
      // The singleton NotificationSettingsPreferences, the same object SettingsViewModel receives.
      ArtesanalMessagingService_MembersInjector.injectNotificationSettings(instance, singletonCImpl.notificationSettingsPreferencesProvider.get());
      return instance;
    }

    @Override
    public void injectArtesanalMessagingService(ArtesanalMessagingService artesanalMessagingService) {
      // Delegates to the helper above and discards its return value.
      injectArtesanalMessagingService2(artesanalMessagingService);
    }
  }

  // Application-wide component. It holds every cached provider, creates the data sources that
  // repositories are built on, and is the root every other component refers back to.
  private static final class SingletonCImpl extends ArtesanalApplication_HiltComponents.SingletonC {
    /**
     * Read through provideContext wherever an application Context is needed: the DataStore,
     * WorkManagerCartReminder and each FirebaseStorageDataSource built in ViewModelCImpl.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self reference handed to each SwitchingProvider, which reads this component's fields inside
     * get().
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * The Impl providers are not scoped: each get() would build a new repository. In the shown
     * code each one is read only through its matching bind provider, which adds the caching.
     */
    private Provider<AsistenteRepositoryImpl> asistenteRepositoryImplProvider;

    private Provider<AuthRepositoryImpl> authRepositoryImplProvider;

    private Provider<CartRepositoryImpl> cartRepositoryImplProvider;

    private Provider<CercaRepositoryImpl> cercaRepositoryImplProvider;

    private Provider<ChatRepositoryImpl> chatRepositoryImplProvider;

    /**
     * Unlike the other remote data sources, this one is scoped with DoubleCheck and so kept as one
     * shared instance.
     */
    private Provider<FavoritesApiDataSource> favoritesApiDataSourceProvider;

    private Provider<FavoritesRepositoryImpl> favoritesRepositoryImplProvider;

    /**
     * Also scoped with DoubleCheck, like the favorites data source.
     */
    private Provider<LegalApiDataSource> legalApiDataSourceProvider;

    private Provider<LegalRepositoryImpl> legalRepositoryImplProvider;

    private Provider<NotificationRepositoryImpl> notificationRepositoryImplProvider;

    private Provider<OrderRepositoryImpl> orderRepositoryImplProvider;

    private Provider<ProductRepositoryImpl> productRepositoryImplProvider;

    private Provider<ReviewRepositoryImpl> reviewRepositoryImplProvider;

    /**
     * Binds the CartReminder interface to the cached WorkManagerCartReminder instance.
     */
    private Provider<CartReminder> bindCartReminderProvider;

    /**
     * A single DataStore shared by OfflineCache, OnboardingPreferences, ChatCache,
     * ChatReadPreferences, ShippingPreferences, NotificationReadPreferences,
     * RecentlyViewedPreferences, HiddenProductsPreferences, TrackingPreferences,
     * NotificationSettingsPreferences and DataStoreCartDataSource. DataStore allows only one
     * active instance per file in a process, so caching it once here is what keeps those eleven
     * users working.
     */
    private Provider<DataStore<Preferences>> provideDataStoreProvider;

    private Provider<OnboardingPreferences> onboardingPreferencesProvider;

    private Provider<CelebrationManager> celebrationManagerProvider;

    /**
     * One ChatCache, used by ChatApiDataSource.
     */
    private Provider<ChatCache> chatCacheProvider;

    private Provider<ChatReadPreferences> chatReadPreferencesProvider;

    private Provider<FirebaseFirestore> provideFirebaseFirestoreProvider;

    private Provider<ShippingPreferences> shippingPreferencesProvider;

    private Provider<CheckoutDraftStore> checkoutDraftStoreProvider;

    /**
     * One FirebaseAuth for the graph, passed to many view models and to the favorites, legal and
     * auth data sources.
     */
    private Provider<FirebaseAuth> provideFirebaseAuthProvider;

    private Provider<NotificationReadPreferences> notificationReadPreferencesProvider;

    private Provider<RecentlyViewedPreferences> recentlyViewedPreferencesProvider;

    private Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider;

    private Provider<TrackingPreferences> trackingPreferencesProvider;

    private Provider<NotificationSettingsPreferences> notificationSettingsPreferencesProvider;

    private Provider<TourSignals> tourSignalsProvider;

    /**
     * One OfflineCache shared by the order, product and cerca data sources.
     */
    private Provider<OfflineCache> offlineCacheProvider;

    private Provider<WorkManagerCartReminder> workManagerCartReminderProvider;

    /**
     * Each bind provider wraps its Impl provider in DoubleCheck. Every consumer of an interface
     * therefore receives the same repository instance.
     */
    private Provider<AsistenteRepository> bindAsistenteRepositoryProvider;

    private Provider<ProductRepository> bindProductRepositoryProvider;

    private Provider<CartRepository> bindCartRepositoryProvider;

    private Provider<OrderRepository> bindOrderRepositoryProvider;

    private Provider<CercaRepository> bindCercaRepositoryProvider;

    private Provider<ChatRepository> bindChatRepositoryProvider;

    private Provider<FavoritesRepository> bindFavoritesRepositoryProvider;

    private Provider<AuthRepository> bindAuthRepositoryProvider;

    private Provider<NotificationRepository> bindNotificationRepositoryProvider;

    private Provider<ReviewRepository> bindReviewRepositoryProvider;

    private Provider<LegalRepository> bindLegalRepositoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // All providers are assigned before the constructor returns. Nothing calls get() during
      // initialize(), so no provider can read a field that is still unset.
      initialize(applicationContextModuleParam);

    }

    /**
     * Builds a new data source per call. Its only caller is case 0, which runs once because
     * bindOrderRepositoryProvider caches the repository.
     */
    private OrderApiDataSource orderApiDataSource() {
      return new OrderApiDataSource(offlineCacheProvider.get());
    }

    /**
     * Same pattern as the order source, reached once through the cached product repository.
     */
    private ProductApiDataSource productApiDataSource() {
      return new ProductApiDataSource(offlineCacheProvider.get());
    }

    /**
     * Combines the shared DataStore with the cached CartReminder. It is called only from case 6,
     * which runs once behind bindCartRepositoryProvider.
     */
    private DataStoreCartDataSource dataStoreCartDataSource() {
      return new DataStoreCartDataSource(provideDataStoreProvider.get(), bindCartReminderProvider.get());
    }

    /**
     * Reached once through the cached Cerca repository; it shares the OfflineCache with the order
     * and product sources.
     */
    private CercaApiDataSource cercaApiDataSource() {
      return new CercaApiDataSource(offlineCacheProvider.get());
    }

    /**
     * Reached once through the cached chat repository.
     */
    private ChatApiDataSource chatApiDataSource() {
      return new ChatApiDataSource(chatCacheProvider.get());
    }

    /**
     * Gives the auth repository both Firebase clients; called only from case 19.
     */
    private FirebaseAuthDataSource firebaseAuthDataSource() {
      return new FirebaseAuthDataSource(provideFirebaseAuthProvider.get(), provideFirebaseFirestoreProvider.get());
    }

    /**
     * Assignments put each dependency before the providers that read it. For example, the cart
     * reminder (id 7) comes before the cart repository (id 6), and the chat cache (id 12) before
     * the chat repository (id 11). Because SwitchingProvider reads fields only inside get(), what
     * strictly matters is that this whole method finishes before any get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // First get() on the DataStore builds it from the application context; every later get()
      // returns the cached one.
      this.provideDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 2));
      this.offlineCacheProvider = DoubleCheck.provider(new SwitchingProvider<OfflineCache>(singletonCImpl, 1));
      this.orderRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 0);
      // First call of bindOrderRepositoryProvider.get() runs id 0, building OrderRepositoryImpl
      // from a new OrderApiDataSource. That source asks for OfflineCache (id 1), which asks for
      // the DataStore (id 2). Later calls return the cached repository without touching ids 0, 1
      // or 2 again.
      this.bindOrderRepositoryProvider = DoubleCheck.provider((Provider) orderRepositoryImplProvider);
      this.provideFirebaseAuthProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAuth>(singletonCImpl, 3));
      this.productRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 4);
      this.bindProductRepositoryProvider = DoubleCheck.provider((Provider) productRepositoryImplProvider);
      this.asistenteRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 5);
      this.bindAsistenteRepositoryProvider = DoubleCheck.provider((Provider) asistenteRepositoryImplProvider);
      this.workManagerCartReminderProvider = new SwitchingProvider<>(singletonCImpl, 7);
      // The raw cast lets a provider of WorkManagerCartReminder serve as the CartReminder
      // provider, since Java generics do not allow that assignment directly.
      this.bindCartReminderProvider = DoubleCheck.provider((Provider) workManagerCartReminderProvider);
      this.cartRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 6);
      // The first get() runs case 6, which reads the DataStore and the cart reminder, both already
      // cached or created on demand through their own DoubleCheck.
      this.bindCartRepositoryProvider = DoubleCheck.provider((Provider) cartRepositoryImplProvider);
      this.onboardingPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<OnboardingPreferences>(singletonCImpl, 9));
      // CelebrationManager (id 8) depends on OnboardingPreferences (id 9), which is assigned on
      // the line before.
      this.celebrationManagerProvider = DoubleCheck.provider(new SwitchingProvider<CelebrationManager>(singletonCImpl, 8));
      this.cercaRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 10);
      this.bindCercaRepositoryProvider = DoubleCheck.provider((Provider) cercaRepositoryImplProvider);
      this.chatCacheProvider = DoubleCheck.provider(new SwitchingProvider<ChatCache>(singletonCImpl, 12));
      this.chatRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 11);
      // Chat repository first use: case 11 builds ChatApiDataSource, which takes the ChatCache
      // from case 12.
      this.bindChatRepositoryProvider = DoubleCheck.provider((Provider) chatRepositoryImplProvider);
      this.chatReadPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<ChatReadPreferences>(singletonCImpl, 13));
      this.provideFirebaseFirestoreProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseFirestore>(singletonCImpl, 14));
      this.shippingPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<ShippingPreferences>(singletonCImpl, 15));
      this.checkoutDraftStoreProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutDraftStore>(singletonCImpl, 16));
      this.favoritesApiDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<FavoritesApiDataSource>(singletonCImpl, 18));
      this.favoritesRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 17);
      // The favorites repository reads the scoped favorites data source, which in turn reads the
      // cached FirebaseAuth.
      this.bindFavoritesRepositoryProvider = DoubleCheck.provider((Provider) favoritesRepositoryImplProvider);
      this.authRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 19);
      this.bindAuthRepositoryProvider = DoubleCheck.provider((Provider) authRepositoryImplProvider);
      this.notificationRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 20);
      this.bindNotificationRepositoryProvider = DoubleCheck.provider((Provider) notificationRepositoryImplProvider);
      this.notificationReadPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<NotificationReadPreferences>(singletonCImpl, 21));
      this.recentlyViewedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<RecentlyViewedPreferences>(singletonCImpl, 22));
      this.hiddenProductsPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<HiddenProductsPreferences>(singletonCImpl, 23));
      this.trackingPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<TrackingPreferences>(singletonCImpl, 24));
      this.reviewRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 25);
      this.bindReviewRepositoryProvider = DoubleCheck.provider((Provider) reviewRepositoryImplProvider);
      this.legalApiDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LegalApiDataSource>(singletonCImpl, 27));
      this.legalRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 26);
      // Same nesting for legal: repository (id 26) over the scoped LegalApiDataSource (id 27) over
      // FirebaseAuth.
      this.bindLegalRepositoryProvider = DoubleCheck.provider((Provider) legalRepositoryImplProvider);
      this.notificationSettingsPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<NotificationSettingsPreferences>(singletonCImpl, 28));
      this.tourSignalsProvider = DoubleCheck.provider(new SwitchingProvider<TourSignals>(singletonCImpl, 29));
    }

    /**
     * The application class has no injected members, so this method sets nothing.
     */
    @Override
    public void injectArtesanalApplication(ArtesanalApplication artesanalApplication) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no value is supplied for this option.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call; each retained component built from it shares this singleton
      // component.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder per call, one per service that needs injection.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * One provider class for every singleton-level binding. The id picks the constructor or
     * factory, and the unchecked (T) cast relies on initialize() pairing each id with a field of
     * the matching type.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The cases construct objects but never cache them; the scoping comes from the DoubleCheck
        // wrappers set up in initialize().
        switch (id) {
          case 0: // com.teldenor.marketplace.data.repository.OrderRepositoryImpl 
          // Pulls a new OrderApiDataSource; thanks to the bind wrapper this case runs once per
          // graph.
          return (T) new OrderRepositoryImpl(singletonCImpl.orderApiDataSource());

          case 1: // com.teldenor.marketplace.util.OfflineCache 
          // The OfflineCache gets the same DataStore as every preference class.
          return (T) new OfflineCache(singletonCImpl.provideDataStoreProvider.get());

          case 2: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          // The DataStore is built from the application context, which is why the builder insists
          // on ApplicationContextModule.
          return (T) AppModule_ProvideDataStoreFactory.provideDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.google.firebase.auth.FirebaseAuth 
          // The factory takes no arguments; the DoubleCheck around id 3 makes the graph reuse
          // whatever it returns.
          return (T) AppModule_ProvideFirebaseAuthFactory.provideFirebaseAuth();

          case 4: // com.teldenor.marketplace.data.repository.ProductRepositoryImpl 
          return (T) new ProductRepositoryImpl(singletonCImpl.productApiDataSource());

          case 5: // com.teldenor.marketplace.data.repository.AsistenteRepositoryImpl 
          // AsistenteApiDataSource is created inline with no arguments and is not shared with
          // anything else.
          return (T) new AsistenteRepositoryImpl(new AsistenteApiDataSource());

          case 6: // com.teldenor.marketplace.data.repository.CartRepositoryImpl 
          // Calls the helper that combines the DataStore and the cart reminder.
          return (T) new CartRepositoryImpl(singletonCImpl.dataStoreCartDataSource());

          case 7: // com.teldenor.marketplace.util.WorkManagerCartReminder 
          // Built from the application context, then bound to the CartReminder interface.
          return (T) new WorkManagerCartReminder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.teldenor.marketplace.ui.components.CelebrationManager 
          // Needs OnboardingPreferences, which is itself cached, so the manager and the view
          // models share one preferences object.
          return (T) new CelebrationManager(singletonCImpl.onboardingPreferencesProvider.get());

          case 9: // com.teldenor.marketplace.util.OnboardingPreferences 
          return (T) new OnboardingPreferences(singletonCImpl.provideDataStoreProvider.get());

          case 10: // com.teldenor.marketplace.data.repository.CercaRepositoryImpl 
          // The Cerca data source shares the OfflineCache.
          return (T) new CercaRepositoryImpl(singletonCImpl.cercaApiDataSource());

          case 11: // com.teldenor.marketplace.data.repository.ChatRepositoryImpl 
          // Built over the chat data source, which holds the singleton ChatCache.
          return (T) new ChatRepositoryImpl(singletonCImpl.chatApiDataSource());

          case 12: // com.teldenor.marketplace.util.ChatCache 
          return (T) new ChatCache(singletonCImpl.provideDataStoreProvider.get());

          case 13: // com.teldenor.marketplace.util.ChatReadPreferences 
          return (T) new ChatReadPreferences(singletonCImpl.provideDataStoreProvider.get());

          case 14: // com.google.firebase.firestore.FirebaseFirestore 
          // The factory takes no arguments; id 14 is wrapped in DoubleCheck, so one Firestore
          // instance is handed out.
          return (T) AppModule_ProvideFirebaseFirestoreFactory.provideFirebaseFirestore();

          case 15: // com.teldenor.marketplace.util.ShippingPreferences 
          return (T) new ShippingPreferences(singletonCImpl.provideDataStoreProvider.get());

          case 16: // com.teldenor.marketplace.ui.checkout.CheckoutDraftStore 
          // A no-argument store; being scoped, it carries state between CheckoutDelivery and
          // CheckoutSummary.
          return (T) new CheckoutDraftStore();

          case 17: // com.teldenor.marketplace.data.repository.FavoritesRepositoryImpl 
          // Uses the scoped favorites data source rather than creating a new one.
          return (T) new FavoritesRepositoryImpl(singletonCImpl.favoritesApiDataSourceProvider.get());

          case 18: // com.teldenor.marketplace.data.source.remote.FavoritesApiDataSource 
          return (T) new FavoritesApiDataSource(singletonCImpl.provideFirebaseAuthProvider.get());

          case 19: // com.teldenor.marketplace.data.repository.AuthRepositoryImpl 
          // Combines the Firebase-backed auth source with an AccountApiDataSource created inline.
          return (T) new AuthRepositoryImpl(singletonCImpl.firebaseAuthDataSource(), new AccountApiDataSource());

          case 20: // com.teldenor.marketplace.data.repository.NotificationRepositoryImpl 
          // Its data source is created inline with no arguments.
          return (T) new NotificationRepositoryImpl(new NotificationApiDataSource());

          case 21: // com.teldenor.marketplace.util.NotificationReadPreferences 
          return (T) new NotificationReadPreferences(singletonCImpl.provideDataStoreProvider.get());

          case 22: // com.teldenor.marketplace.util.RecentlyViewedPreferences 
          return (T) new RecentlyViewedPreferences(singletonCImpl.provideDataStoreProvider.get());

          case 23: // com.teldenor.marketplace.util.HiddenProductsPreferences 
          return (T) new HiddenProductsPreferences(singletonCImpl.provideDataStoreProvider.get());

          case 24: // com.teldenor.marketplace.util.TrackingPreferences 
          return (T) new TrackingPreferences(singletonCImpl.provideDataStoreProvider.get());

          case 25: // com.teldenor.marketplace.data.repository.ReviewRepositoryImpl 
          // Its data source is created inline with no arguments.
          return (T) new ReviewRepositoryImpl(new ReviewApiDataSource());

          case 26: // com.teldenor.marketplace.data.repository.LegalRepositoryImpl 
          // Reads the scoped LegalApiDataSource, so the repository and any other reader share it.
          return (T) new LegalRepositoryImpl(singletonCImpl.legalApiDataSourceProvider.get());

          case 27: // com.teldenor.marketplace.data.source.remote.LegalApiDataSource 
          // The legal data source gets the shared FirebaseAuth.
          return (T) new LegalApiDataSource(singletonCImpl.provideFirebaseAuthProvider.get());

          case 28: // com.teldenor.marketplace.util.NotificationSettingsPreferences 
          return (T) new NotificationSettingsPreferences(singletonCImpl.provideDataStoreProvider.get());

          case 29: // com.teldenor.marketplace.ui.learn.tour.TourSignals 
          // A no-argument object; the DoubleCheck around id 29 makes it one instance shared by
          // every TourViewModel.
          return (T) new TourSignals();

          // Ids outside 0 to 29 are never assigned by initialize(); reaching here fails with the
          // id instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
