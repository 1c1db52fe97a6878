/*
 * Koin factory lambda that builds a PurchaseManager from the WatchFaceSuspendApi resolved in the
 * same scope and the Android context Koin was started with.
 */
package app.di;

import androidx.annotation.NonNull;

import app.home.adapter.PurchaseManager;
import app.network.WatchFaceSuspendApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class PurchaseManagerFactory extends Lambda<PurchaseManager> implements Function2<Scope, DefinitionParameters, PurchaseManager> {

    public static final PurchaseManagerFactory INSTANCE = new PurchaseManagerFactory();

    public PurchaseManagerFactory() {
        super(2);
    }

    @NonNull
    @Override
    public PurchaseManager invoke(@NonNull Scope $receiver, @NonNull DefinitionParameters it) {
        // The lookup uses no qualifier and no parameters, so it finds the default
        // WatchFaceSuspendApi definition.
        final Object api = $receiver.get(Reflection.getOrCreateKotlinClass(WatchFaceSuspendApi.class), null, null);
        // A null result throws IllegalStateException naming the scope, so a PurchaseManager is
        // never built without its API.
        if (api != null) {
            final WatchFaceSuspendApi suspendApi = (WatchFaceSuspendApi) api;
            return new PurchaseManager(suspendApi, ModuleExtKt.androidContext($receiver));
        } else
            throw new IllegalStateException(($receiver + " is not registered - Koin is null").toString());
    }
}
