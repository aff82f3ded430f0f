package com.teldenor.marketplace.di;

import com.google.firebase.firestore.FirebaseFirestore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseFirestoreFactory implements Factory<FirebaseFirestore> {
  @Override
  public FirebaseFirestore get() {
    return provideFirebaseFirestore();
  }

  public static AppModule_ProvideFirebaseFirestoreFactory create() {
    // The factory holds no state, so one shared instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseFirestore provideFirebaseFirestore() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseFirestore());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideFirebaseFirestoreFactory INSTANCE = new AppModule_ProvideFirebaseFirestoreFactory();
  }
}
