/*
 * Describes one client API as a name plus a ClientBuilder that creates its ApiClient from a
 * Context, Looper, ClientSettings, options and connection callbacks. The type parameter O ties the
 * wrapper to its ApiOptions kind: NoOptions, an account, or a sign-in account. ApiClient lists
 * what a built client must offer: connecting, scopes, sign-in, features and availability checks.
 * Client keys only carry a type parameter.
 */
package api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public final class ApiWrapper<O extends ApiWrapper.ApiOptions> {
    /**
     * The wildcard drops the concrete client type, so a caller going through this field gets back
     * some ApiClient subtype it cannot name.
     */
    public final ClientBuilder<?, O> clientBuilder;
    public final String apiName;

    /**
     * The shared type parameter C makes the compiler check that the builder and the key refer to
     * the same client type. That pairing is only enforced here, at construction.
     */
    public <C extends ApiClient> ApiWrapper(String apiName, ClientBuilder<C, O> clientBuilder, TypedClientKey<C> clientKey) {
        this.apiName = apiName;
        this.clientBuilder = clientBuilder;
    }

    public static abstract class ClientBuilder<T extends ApiClient, O> extends BuilderBase<T, O> {
        /**
         * Forwards to buildClient, so a subclass that overrides only buildClient serves both the
         * legacy callback types and the internal ones.
         */
        @Deprecated
        public T buildLegacyClient(Context context, Looper looper, ClientSettings clientSettings, O options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            // This compiles only because the GoogleApiClient callback types can be assigned to the
            // internal parameter types.
            return buildClient(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
        }
        /**
         * Every subclass must override this method. Otherwise both this method and
         * buildLegacyClient throw as soon as a client is requested.
         */
        public T buildClient(Context context, Looper looper, ClientSettings clientSettings, O options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }
    /**
     * Has no members and only carries the client and options type parameters for ClientBuilder.
     */
    public static abstract class BuilderBase<T, O> {
    }

    public static class ClientKey<C> {
    }

    /**
     * Narrows ClientKey so that a key can only name an ApiClient type, which the ApiWrapper
     * constructor requires.
     */
    public static final class TypedClientKey<C extends ApiClient> extends ClientKey<C> {
    }

    public interface ApiOptions {
        /**
         * Fields of an interface are implicitly public static final, so this is one shared
         * instance for APIs that take no options.
         */
        NoOptions NO_OPTIONS = new NoOptions();

        interface HasAccountOptions extends ApiOptions {
            Account getAccount();
        }

        interface HasGoogleSignInAccountOptions extends ApiOptions {
            GoogleSignInAccount getGoogleSignInAccount();
        }

        /**
         * Being nested in an interface, this class is implicitly public and static.
         */
        final class NoOptions implements ApiOptions {
            public NoOptions() {
            }
        }
    }

    public interface ApiClient {
        void connect(BaseGmsClient.ConnectionProgressReportCallbacks connectionProgressReporter);
        void disconnect(String reason);
        boolean isConnected();
        boolean isConnecting();
        Set<Scope> requiredScopes();
        void getRemoteService(IAccountAccessor service, Set<Scope> scopes);
        boolean requiresSignIn();
        boolean providesSignIn();
        Feature[] features();
        String getAttributionTag();
        String getEndpointPackageName();
        void checkAvailability(BaseGmsClient.SignOutCallbacks availabilityCallbacks);
        int requiredVersion();
    }
}
