/*
 * Koin factory lambda that builds a FavoriteViewModel from the scope's WatchFaceSuspendApi and the
 * Android context Koin was started with.
 */
package app.di;

import androidx.annotation.NonNull;

import app.favorite.observers.FavoriteViewModel;
import app.network.WatchFaceSuspendApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class WatchFaceImageRepositoryFactory extends Lambda<FavoriteViewModel> implements Function2<Scope, DefinitionParameters, FavoriteViewModel> {
    public static final WatchFaceImageRepositoryFactory INSTANCE = new WatchFaceImageRepositoryFactory();

    public WatchFaceImageRepositoryFactory() {
        super(2);
    }

    @NonNull
    @Override
    public FavoriteViewModel invoke(@NonNull Scope $receiver, @NonNull DefinitionParameters it) {
        // WatchFaceSuspendApi is itself a factory, so each view model gets its own
        // ServiceRepositoryImpl; a null lookup throws IllegalStateException naming the scope.
        final Object api = $receiver.get(Reflection.getOrCreateKotlinClass(WatchFaceSuspendApi.class), null, null);
        if (api != null)
            return new FavoriteViewModel((WatchFaceSuspendApi) api, ModuleExtKt.androidContext($receiver));
        else
            throw new IllegalStateException(($receiver + " is not registered - Koin is null").toString());
    }
}
