/*
 * OkHttp interceptor that rebuilds each outgoing request with a JSON Content-Type header, keeping
 * its method and body, and then sends it on down the chain.
 */
package app.di;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class AuthHeaderInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request originalRequest = realChain.request();
        Request.Builder builder = new Request.Builder(originalRequest);
        // header replaces any Content-Type the request already has instead of adding a second one.
        builder.header("Content-Type", "application/json");
        builder.method(originalRequest.method(), originalRequest.body());
        Request request = builder.build();
        return realChain.proceed(request);
    }
}
