package app.net.auth;

import h.d0;
import h.h0;
import h.m0.h.f_2;
import h.x;

import java.io.IOException;
import java.util.Objects;

/**
 * Puts the same two fixed headers on every request that passes through.
 */
public final class AuthHeaderInterceptor implements x {

    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final AuthHeaderInterceptor INSTANCE = new AuthHeaderInterceptor();

    @Override
    public final h0 a(x.a_2 chain) throws IOException {
        f_2 realChain = (f_2) chain;
        d0 request = realChain.e;
        // Throws NullPointerException if the chain holds no request.
        Objects.requireNonNull(request);
        d0.a_2 builder = new d0.a_2(request);
        builder.c_4.a("Authorization", "androidx.multidex");
        builder.c_4.a("content-type", "application/json");
        return realChain.b(builder.a(), realChain.b, realChain.c_4);
    }

}
