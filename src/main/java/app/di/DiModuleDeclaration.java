/*
 * Registers four Koin definitions on the Module it receives. WatchFaceApi is a single built by
 * NetworkModule. WatchFaceSuspendApi is bound to the ServiceRepositoryImpl that
 * WatchFaceApiProviderFactory builds. PurchaseManager and FavoriteViewModel are factories marked
 * as view models, and both resolve WatchFaceSuspendApi, which in turn resolves the shared
 * WatchFaceApi.
 */
package app.di;

import androidx.annotation.NonNull;

import app.favorite.observers.FavoriteViewModel;
import app.home.adapter.PurchaseManager;
import app.network.WatchFaceApi;
import app.network.WatchFaceSuspendApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;

public final class DiModuleDeclaration extends Lambda<Unit> implements Function1<org.koin.core.module.Module, Unit> {
    public static final DiModuleDeclaration INSTANCE = new DiModuleDeclaration();

    public DiModuleDeclaration() {
        super(1);
    }

    @NonNull
    @Override
    public Unit invoke(@NonNull org.koin.core.module.Module $receiver) {
        NetworkModule apiDefinition = NetworkModule.INSTANCE;
        // Kind.Single makes Koin build the API once and reuse it for every lookup.
        Kind single = Kind.Single;
        BeanDefinition<WatchFaceApi> apiBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(WatchFaceApi.class));
        apiBean.setDefinition(apiDefinition);
        apiBean.setKind(single);
        $receiver.declareDefinition(apiBean, new Options(false, false));

        WatchFaceApiProviderFactory repositoryDefinition = WatchFaceApiProviderFactory.INSTANCE;
        // Kind.Factory builds a new instance on each lookup; the same kind is reused for the two
        // beans below.
        Kind factory = Kind.Factory;
        BeanDefinition<WatchFaceSuspendApi> repositoryBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(WatchFaceSuspendApi.class));
        repositoryBean.setDefinition(repositoryDefinition);
        repositoryBean.setKind(factory);
        $receiver.declareDefinition(repositoryBean, new Options(false, false));

        PurchaseManagerFactory purchaseDefinition = PurchaseManagerFactory.INSTANCE;
        BeanDefinition<PurchaseManager> purchaseBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(PurchaseManager.class));
        purchaseBean.setDefinition(purchaseDefinition);
        purchaseBean.setKind(factory);
        $receiver.declareDefinition(purchaseBean, new Options(false, false));
        // setIsViewModel tags this definition so Koin's Android view-model lookups can find it; it
        // runs after the bean has been declared.
        ModuleExtKt.setIsViewModel(purchaseBean);

        WatchFaceImageRepositoryFactory favoriteDefinition = WatchFaceImageRepositoryFactory.INSTANCE;
        BeanDefinition<FavoriteViewModel> favoriteBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FavoriteViewModel.class));
        favoriteBean.setDefinition(favoriteDefinition);
        favoriteBean.setKind(factory);
        $receiver.declareDefinition(favoriteBean, new Options(false, false));
        // FavoriteViewModel gets the same view-model tag as PurchaseManager above.
        ModuleExtKt.setIsViewModel(favoriteBean);
        return Unit.INSTANCE;
    }
}
