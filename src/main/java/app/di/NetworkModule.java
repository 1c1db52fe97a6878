package app.di;

import android.content.Context;

import androidx.annotation.NonNull;

import app.billing.KoinContextHelper;
import app.network.WatchFaceApi;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import network.inspector.http.api.NetworkInspectorInterceptor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.BuiltInConverters;
import retrofit2.CallAdapter;
import retrofit2.CompletableFutureCallAdapterFactory;
import retrofit2.DefaultCallAdapterFactory;
import retrofit2.OptionalConverterFactory;
import retrofit2.Platform;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Koin single definition that builds the WatchFaceApi Retrofit proxy with its HTTP client, Gson
 * converter and call adapters.
 */
public final class NetworkModule extends Lambda implements Function2<Scope, DefinitionParameters, WatchFaceApi> {

    public static final NetworkModule INSTANCE = new NetworkModule();

    public NetworkModule() {
        super(2);
    }

    @NonNull
    @Override
    public WatchFaceApi invoke(@NonNull Scope $receiver, @NonNull DefinitionParameters it) {
        Context context = KoinContextHelper.ContextHelper.AnalyticsLogger.androidContext($receiver);
        org.koin.core.module.Module appModule = DiModule.module;

        // Logging level is set to NONE, so this interceptor logs no bodies or headers.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1);
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        loggingInterceptor.level = level;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // 300 seconds; checkDuration rejects negative or overflowing values.
        clientBuilder.connectTimeout = Util.checkDuration("timeout", 300L, unit);
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.addInterceptor(new NetworkInspectorInterceptor(context, null, null, null, 14));
        // Interceptors run in the order added: logging, inspector, then the header interceptor.
        clientBuilder.addInterceptor(new AuthHeaderInterceptor());
        OkHttpClient client = new OkHttpClient(clientBuilder);

        RxJava2CallAdapterFactory rxJavaFactory = new RxJava2CallAdapterFactory(false);
        Platform platform = Platform.PLATFORM;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();

        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.parse(null, "https://watchfaces-api.example/");
        HttpUrl baseUrl = urlBuilder.build();
        List<String> pathSegments = baseUrl.pathSegments();
        // Retrofit resolves relative paths against the base URL, so it must end in a slash; the
        // last path segment is then empty.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }

        // lenient Gson with default settings
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        // Capacity leaves room for three built-in factories beyond the registered ones.
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        // User factories are added reversed so later registrations take precedence, followed by
        // hierarchy factories, also reversed.
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        Gson gson = new Gson(excluder, namingPolicy, instanceCreators, false, false, false, true, false, true, false,
                longPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);

        converterFactories.add(new GsonConverterFactory(gson));
        // Coroutine adapter is consulted before the RxJava2 adapter; the first factory that
        // accepts a return type wins.
        callAdapterFactories.add(new CoroutineCallAdapterFactory(null));
        callAdapterFactories.add(rxJavaFactory);

        Executor callbackExecutor = platform.defaultCallbackExecutor();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        DefaultCallAdapterFactory defaultFactory = new DefaultCallAdapterFactory(callbackExecutor);
        // Default adapters always come last so the custom ones are tried first.
        adapterFactories.addAll(platform.hasJava8Types
                ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, defaultFactory})
                : Collections.singletonList(defaultFactory));
        ArrayList allConverters = new ArrayList<>(converterFactories.size() + 1 + (platform.hasJava8Types ? 1 : 0));
        // Built-in converters go first, Gson next, and Optional support last only when Java 8
        // types are available.
        allConverters.add(new BuiltInConverters());
        allConverters.addAll(converterFactories);
        allConverters.addAll(platform.hasJava8Types
                ? Collections.singletonList(OptionalConverterFactory.INSTANCE)
                : Collections.emptyList());
        List converters = Collections.unmodifiableList(allConverters);
        List adapters = Collections.unmodifiableList(adapterFactories);
        Retrofit retrofit = new Retrofit(client, baseUrl, converters, adapters, callbackExecutor, false);

        // Proxy creation needs an interface; a class would fail here.
        if (!WatchFaceApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque<Class<?>> pending = new ArrayDeque<>(1);
        pending.add(WatchFaceApi.class);
        // Walks the interface and every super-interface breadth first; any generic type parameter
        // is rejected since Retrofit cannot resolve method types on it.
        while (!pending.isEmpty()) {
            Class<?> candidate = pending.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != WatchFaceApi.class) {
                    message.append(" which is an interface of ");
                    message.append(WatchFaceApi.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(pending, candidate.getInterfaces());
        }
        // With eager validation every non-default, non-static method is parsed now, so annotation
        // errors fail at injection rather than at the first call.
        if (retrofit.validateEagerly) {
            Platform eagerPlatform = Platform.PLATFORM;
            for (Method method : WatchFaceApi.class.getDeclaredMethods()) {
                if (!(eagerPlatform.hasJava8Types && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.loadServiceMethod(method);
                }
            }
        }
        return (WatchFaceApi) Proxy.newProxyInstance(WatchFaceApi.class.getClassLoader(),
                new Class[]{WatchFaceApi.class}, new z.b0(retrofit, WatchFaceApi.class));
    }
}
