/*
 * Builds the WatchFaceApi client when Koin asks for it. It sets up an OkHttp client with a
 * 300-second connect timeout and logging, Chucker and JSON-header interceptors, then wraps it in
 * Retrofit with a lenient Gson converter and coroutine and RxJava2 call adapters. The base URL
 * comes from the watchfaces.api.url system property, with a built-in default. Before creating the
 * proxy, it checks that the URL ends in a slash and that WatchFaceApi and all its super-interfaces
 * are interfaces without type parameters, and throws IllegalArgumentException otherwise.
 */
package app.di;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.WatchFaceApi;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule extends Lambda<WatchFaceApi> implements Function2<Scope, DefinitionParameters, WatchFaceApi> {

    public static final NetworkModule INSTANCE = new NetworkModule();

    public NetworkModule() {
        super(2);
    }

    @NonNull
    @Override
    public WatchFaceApi invoke(@NonNull Scope $receiver, @NonNull DefinitionParameters it) {
        // Koin must have been started with an Android context for this lookup to succeed.
        Context context = ModuleExtKt.androidContext($receiver);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor stays in the chain but logs nothing.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        loggingInterceptor.level(level);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // 300 seconds; the builder rejects negative or overflowing values.
        clientBuilder.connectTimeout(300L, unit);
        // Interceptors run in the order they are added, so the logger and Chucker see each request
        // before AuthHeaderInterceptor sets its Content-Type header.
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.addInterceptor(new ChuckerInterceptor(context));
        clientBuilder.addInterceptor(new AuthHeaderInterceptor());
        OkHttpClient client = clientBuilder.build();

        RxJava2CallAdapterFactory rxJavaFactory = RxJava2CallAdapterFactory.create();
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();

        // The setting points the app at another server (the stand-in API in runs and tests).
        HttpUrl baseUrl = HttpUrl.get(System.getProperty("watchfaces.api.url", "https://watchfaces-api.example/"));
        // HttpUrl.get has already thrown IllegalArgumentException if the property held a malformed
        // URL.
        List<String> pathSegments = baseUrl.pathSegments();
        // A URL ending in / has an empty last path segment; a path of /v1/ gives segments [v1, ""]
        // and passes, while /v1 gives [v1] and throws.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }

        // lenient Gson with default settings
        Gson gson = new GsonBuilder().setLenient().create();

        converterFactories.add(GsonConverterFactory.create(gson));
        // Call adapters are tried in the order added, so the coroutine adapter gets first choice
        // for each method's return type, and RxJava2 handles the types it declines.
        callAdapterFactories.add(CoroutineCallAdapterFactory.create());
        callAdapterFactories.add(rxJavaFactory);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(client).baseUrl(baseUrl);
        // The lists are raw, so each element is cast back to its factory type as it is added.
        for (Object factory : converterFactories) {
            retrofitBuilder.addConverterFactory((Converter.Factory) factory);
        }
        for (Object factory : callAdapterFactories) {
            retrofitBuilder.addCallAdapterFactory((CallAdapter.Factory) factory);
        }
        Retrofit retrofit = retrofitBuilder.build();

        if (!WatchFaceApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque<Class<?>> pending = new ArrayDeque<>(1);
        pending.add(WatchFaceApi.class);
        // Breadth-first walk in which each interface's super-interfaces are queued, so a type
        // parameter on WatchFaceApi or on any ancestor is rejected; a generic parent Base<T> gives
        // a message naming both Base and WatchFaceApi.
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
        return retrofit.create(WatchFaceApi.class);
    }
}
