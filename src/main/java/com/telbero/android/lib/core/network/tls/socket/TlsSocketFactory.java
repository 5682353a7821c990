/*
 * Wraps the socket factory of a TlsContext and passes every createSocket call through to it. Each
 * socket it returns has only TLS 1.2 and 1.3 enabled, as far as the platform supports them. Cipher
 * suites are passed through unchanged.
 */
package com.telbero.android.lib.core.network.tls.socket;

import com.telbero.android.lib.controller.http.TlsContext;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The socket factory of the HTTP client: sockets of the {@link TlsContext} (the system CAs), with
 * TLS 1.2 and 1.3 enabled wherever the platform supports them.
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Kept public so a client can be given this factory together with the trust manager that
     * checks its certificates.
     */
    public final X509TrustManager trustManager;

    private final SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // The cast selects the KeyStore constructor. Passing null gives the context described in
        // the class comment.
        TlsContext context = new TlsContext((KeyStore) null);
        trustManager = context.trustManager;
        delegate = context.getSslContext().getSocketFactory();
    }

    /**
     * Narrows the enabled protocols to the supported ones among TLSv1.2 and TLSv1.3. For example,
     * supported {TLSv1, TLSv1.1, TLSv1.2} becomes enabled {TLSv1.2}.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<String>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                // Exact names only. Any other protocol the socket supports is left out of the
                // enabled list.
                if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                    protocols.add(protocol);
                }
            }
            // If neither version is supported, the socket keeps its default protocols rather than
            // being left with none.
            if (!protocols.isEmpty()) {
                sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            }
        }
        // A socket that is not an SSLSocket comes back unchanged.
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Delegated unchanged; only the protocol list is narrowed.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an existing socket, for example a proxied connection. It
        // goes through enableTls like the others.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
