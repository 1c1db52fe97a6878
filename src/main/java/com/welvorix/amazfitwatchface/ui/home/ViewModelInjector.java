/*
 * Supplies the PurchaseManager view model for a lifecycle owner when invoked, and serves as the
 * initializer of HomeFragment's lazy viewModel.
 */
package com.welvorix.amazfitwatchface.ui.home;

import androidx.lifecycle.LifecycleOwner;

import app.home.adapter.PurchaseManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class ViewModelInjector extends Lambda implements Function0 {
    public final LifecycleOwner owner;

    @Override
    public Object invoke() {
        return LifecycleOwnerExtKt.getViewModel(this.owner, Reflection.getOrCreateKotlinClass(PurchaseManager.class), null, null);
    }

    /**
     * Only the owner is kept; qualifier, scope and definition are ignored, and null is passed in
     * their place. The arity of 0 matches Function0.
     */
    public ViewModelInjector(LifecycleOwner owner, Qualifier qualifier, Scope parameters, Function0 definition) {
        super(0);
        this.owner = owner;
    }
}
