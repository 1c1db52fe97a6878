package com.welvorix.amazfitwatchface.ui.favorite;

import app.billing.ContextHelper.AnalyticsLogger;
import app.favorite.observers.FavoriteViewModel;

import u.x.b.a;
import app.reflect.k;
import app.reflect.z_2;

/**
 * Resolves FavoriteViewModel from the Koin instance returned by scopeOf for owner, passing owner
 * in the request.
 */
public final class KoinViewModelInitializer extends k implements a {
    public final p.o.k owner;

    public KoinViewModelInitializer(p.o.k owner, y.b.b.m.a qualifier, y.b.b.o.a scope, a parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        p.o.k lifecycleOwner = this.owner;
        y.b.b.a koin = AnalyticsLogger.scopeOf(lifecycleOwner);
        return AnalyticsLogger.getViewModel(koin, new y.b.a.c.a<>(z_2.a(FavoriteViewModel.class), lifecycleOwner, koin.c_4, null, null, null, 16));
    }
}
