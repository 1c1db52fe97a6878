package com.welvorix.amazfitwatchface.ui.home;

import androidx.lifecycle.LifecycleOwner;

import app.billing.AnalyticsLogger;
import app.home.adapter.PurchaseManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ViewModelParameters;
import org.koin.core.Koin;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

/**
 * Lazy factory that resolves the PurchaseManager view model from the Koin scope of the owner on
 * first access.
 */
public final class ViewModelInjector extends Lambda implements Function0 {
    public final LifecycleOwner owner;

    @Override
    public Object invoke() {
        LifecycleOwner lifecycleOwner = this.owner;
        Koin scope = AnalyticsLogger.getKoinScope(lifecycleOwner);
        return AnalyticsLogger.getViewModel(scope, new ViewModelParameters<>(Reflection.getOrCreateKotlinClass(PurchaseManager.class),
                lifecycleOwner, null, null, null));
    }

    /**
     * Only the owner is kept; the qualifier, parameters and definition arguments are ignored.
     */
    public ViewModelInjector(LifecycleOwner owner, Qualifier qualifier, Scope parameters, Function0 definition) {
        super(0);
        this.owner = owner;
    }
}
