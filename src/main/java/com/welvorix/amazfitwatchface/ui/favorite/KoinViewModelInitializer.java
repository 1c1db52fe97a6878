/*
 * Builds the FavoriteViewModel for a lifecycle owner through Koin as a Kotlin Function0, so that
 * it can back a lazy property. FavoriteFragment passes itself as the owner and reads the result
 * through its Lazy.
 */
package com.welvorix.amazfitwatchface.ui.favorite;

import androidx.lifecycle.LifecycleOwner;

import app.favorite.observers.FavoriteViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

/**
 * Resolves FavoriteViewModel from Koin for owner, passing owner in the request.
 */
public final class KoinViewModelInitializer extends Lambda implements Function0 {
    public final LifecycleOwner owner;

    public KoinViewModelInitializer(LifecycleOwner owner, Qualifier qualifier, Scope scope, Function0 parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        // Looks up FavoriteViewModel for the stored owner by its Kotlin class, with a null
        // qualifier and null parameters.
        return LifecycleOwnerExtKt.getViewModel(this.owner, Reflection.getOrCreateKotlinClass(FavoriteViewModel.class), null, null);
    }
}
