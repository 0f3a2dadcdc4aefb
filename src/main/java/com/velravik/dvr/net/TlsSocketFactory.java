/*
 * TLS sockets for the Apache client. The client calls createSocket and then connectSocket for a
 * direct connection, or the layered createSocket to wrap a socket it already holds. Both paths
 * share one SSLContext, made on first use and kept in this instance. equals and hashCode depend
 * only on the class, so any two instances count as the same factory.
 */
package com.velravik.dvr.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Supplies TLS sockets for the Apache HTTP client's "https" scheme, built from a lazily created
 * platform-default SSL context; a connected socket's certificate is checked against the host name.
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
	private SSLContext sslContext = null;

	/**
	 * Passing nulls to init selects the default key managers, trust managers and SecureRandom. Any
	 * failure is rethrown as an IOException that keeps only the message.
	 */
	private static SSLContext createTlsContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// Use the platform's default trust managers
			context.init(null, null, null);
			return context;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The first call builds the context, and later sockets from this instance reuse it.
	 */
	private SSLContext getTlsContext() throws IOException {
		if (sslContext == null) {
			sslContext = createTlsContext();
		}

		return sslContext;
	}

	/**
	 * Timeouts are read from the client's params. A socket passed in must be an SSLSocket, as
	 * createSocket returns.
	 */
	@Override
	public Socket connectSocket(Socket sock, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params)
			throws IOException {
		final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		final int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		SSLSocket sslSock = (SSLSocket) ((sock != null) ? sock
				: createSocket());

		// Binds locally only when an address or a positive port is given. A negative port becomes
		// 0, meaning any free port; for example (addr, -1) binds to (addr, 0).
		if ((localAddress != null) || (localPort > 0)) {
			if (localPort < 0) {
				localPort = 0;
			}
			InetSocketAddress isa = new InetSocketAddress(localAddress,
					localPort);
			sslSock.bind(isa);
		}

		// A connect timeout of 0 in the params means Socket.connect waits with no limit.
		sslSock.connect(remoteAddress, connTimeout);
		sslSock.setSoTimeout(soTimeout);
		// The certificate must be issued to the host asked for
		SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sslSock);

		return sslSock;
	}

	@Override
	public Socket createSocket() throws IOException {
		SSLContext sslContext = getTlsContext();
		return sslContext.getSocketFactory().createSocket();
	}

	/**
	 * Layers TLS over an existing connected socket, such as one tunnelled through a proxy. When
	 * autoClose is true, closing the TLS socket also closes the one below.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		SSLContext sslContext = getTlsContext();
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	/**
	 * Equal to any object of exactly this class, whatever its cached context.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		return obj.getClass().equals(TlsSocketFactory.class);
	}

	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

	/**
	 * Every socket from this factory counts as secure to the client.
	 */
	@Override
	public boolean isSecure(Socket socket) {
		return true;
	}

}
