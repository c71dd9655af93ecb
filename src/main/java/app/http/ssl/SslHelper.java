/*
 * Builds TLS settings that trust the platform's default certificate store. getSslParams creates a
 * TrustManagerFactory with no keystore, takes its first X509TrustManager and makes it the only
 * trust manager of a new TLS SSLContext. The socket factory and that same trust manager are
 * returned together, so a client can be set up with both. Any GeneralSecurityException comes back
 * wrapped in an IllegalStateException.
 */
package app.http.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 参数：使用系统信任的证书
 */
public final class SslHelper {

    public static final class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    private SslHelper() {
    }

    public static SslParams getSslParams() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("no X509TrustManager");
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SslParams params = new SslParams();
            params.socketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
