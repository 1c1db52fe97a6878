package com.welvorix.amazfitwatchface.ui.favorite;

import androidx.lifecycle.LifecycleOwner;

import app.billing.AnalyticsLogger;
import app.favorite.observers.FavoriteViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ViewModelParameters;
import org.koin.core.Koin;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

/**
 * Resolves FavoriteViewModel from the Koin instance returned by scopeOf for owner, passing owner
 * in the request.
 */
public final class KoinViewModelInitializer extends Lambda implements Function0 {
    public final LifecycleOwner owner;

    public KoinViewModelInitializer(LifecycleOwner owner, Qualifier qualifier, Scope scope, Function0 parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        LifecycleOwner lifecycleOwner = this.owner;
        Koin koin = AnalyticsLogger.getKoinScope(lifecycleOwner);
        return AnalyticsLogger.getViewModel(koin, new ViewModelParameters<>(Reflection.getOrCreateKotlinClass(FavoriteViewModel.class), lifecycleOwner, null, null, null));
    }
}
