package com.welvorix.amazfitwatchface.ui.home;

import androidx.lifecycle.LifecycleOwner;

import app.billing.KoinContextHelper;
import app.home.adapter.PurchaseManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy factory that resolves the PurchaseManager view model from the Koin scope of the owner on
 * first access.
 */
public final class ViewModelInjector extends Lambda implements Function0 {
    public final LifecycleOwner owner;

    @Override
    public Object invoke() {
        LifecycleOwner lifecycleOwner = this.owner;
        y.b.b.a scope = KoinContextHelper.ContextHelper.AnalyticsLogger.getKoinScope(lifecycleOwner);
        return KoinContextHelper.ContextHelper.AnalyticsLogger.getViewModel(scope, new y.b.a.c.a<>(Reflection.getOrCreateKotlinClass(PurchaseManager.class),
                lifecycleOwner, scope.c_4, null, null, null, 16));
    }

    /**
     * Only the owner is kept; the qualifier, parameters and definition arguments are ignored.
     */
    public ViewModelInjector(LifecycleOwner owner, y.b.b.m.a qualifier, y.b.b.o.a parameters, Function0 definition) {
        super(0);
        this.owner = owner;
    }
}
