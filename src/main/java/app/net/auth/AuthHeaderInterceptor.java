/*
 * Adds a fixed Authorization header and a JSON content-type header to each outgoing OkHttp
 * request, then passes the rebuilt request down the chain.
 */
package app.net.auth;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Objects;

public final class AuthHeaderInterceptor implements Interceptor {

    /**
     * The interceptor holds no state, so this one shared instance can be registered on any client.
     */
    public static final AuthHeaderInterceptor INSTANCE = new AuthHeaderInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Objects.requireNonNull(request);
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Authorization", "androidx.multidex");
        builder.addHeader("content-type", "application/json");
        return chain.proceed(builder.build());
    }

}
