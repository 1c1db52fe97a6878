/*
 * Koin factory lambda that wraps the container's WatchFaceApi in a new ServiceRepositoryImpl each
 * time it is invoked.
 */
package app.di;

import androidx.annotation.NonNull;

import app.network.ServiceRepositoryImpl;
import app.network.WatchFaceApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class WatchFaceApiProviderFactory extends Lambda<ServiceRepositoryImpl> implements Function2<Scope, DefinitionParameters, ServiceRepositoryImpl> {

    public static final WatchFaceApiProviderFactory INSTANCE = new WatchFaceApiProviderFactory();

    public WatchFaceApiProviderFactory() {
        super(2);
    }

    @NonNull
    @Override
    public ServiceRepositoryImpl invoke(@NonNull Scope $receiver, @NonNull DefinitionParameters it) {
        // WatchFaceApi is registered as a single, so every ServiceRepositoryImpl built here shares
        // one Retrofit proxy; a null result throws IllegalStateException naming the scope.
        final Object api = $receiver.get(Reflection.getOrCreateKotlinClass(WatchFaceApi.class), null, null);
        if (api != null)
            return new ServiceRepositoryImpl((WatchFaceApi) api);
        else
            throw new IllegalStateException(($receiver + " is not registered - Koin is null").toString());
    }
}
