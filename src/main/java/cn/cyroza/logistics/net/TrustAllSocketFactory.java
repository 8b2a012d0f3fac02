/*
 * An Apache HTTP SSL socket factory that opens TLS sockets from its own SSLContext. Its trust
 * manager passes every client and server certificate check to the platform's default X509 trust
 * manager. Layered sockets also have their host name checked with the browser-compatible verifier.
 * createTrustAllFactory builds an instance over an empty key store, prints any failure and returns
 * null in that case.
 */
package cn.cyroza.logistics.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
	private SSLContext sslContext = null;
	private TrustAllSocketFactory(KeyStore ks) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException{
		// The superclass gets the empty key store from createTrustAllFactory; the sockets come
		// from the sslContext built below.
		super(ks);
		try{
			sslContext = SSLContext.getInstance("TLS");
			TrustManager tm = new TrustAllManager();
			// Null key managers and null randomness make init use the platform defaults for both.
			sslContext.init(null, new TrustManager[]{tm}, null);
			
			setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Used when TLS is layered over an existing connection. The host name is verified right
		// after the socket is created, and a mismatch makes verify throw IOException.
		Socket createdSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		if (createdSocket instanceof SSLSocket) {
			getHostnameVerifier().verify(host, (SSLSocket) createdSocket);
		}
		return createdSocket;
	}
	
	/**
	 * Returns the first X509 trust manager backed by the system trust store, or null if none
	 * exists or the lookup fails.
	 */
	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public Socket createSocket() throws IOException{
		return sslContext.getSocketFactory().createSocket();
	}
	
	
	public class TrustAllManager implements X509TrustManager {

		/**
		 * Looked up once for each TrustAllManager instance; null means every certificate check
		 * below fails.
		 */
		private final X509TrustManager defaultManager = findDefaultTrustManager();

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// With no default manager, client certificates are rejected rather than accepted.
			if (defaultManager == null) {
				throw new CertificateException("No default trust manager available");
			}
			defaultManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (defaultManager == null) {
				throw new CertificateException("No default trust manager available");
			}
			defaultManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			if (defaultManager == null) {
				// Reports no accepted issuers when no default manager was found.
				return new X509Certificate[0];
			}
			return defaultManager.getAcceptedIssuers();
		}
		
	}
	
	public static TrustAllSocketFactory createTrustAllFactory(){
		KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			try {
				// Loading with a null stream and password creates an empty, usable key store.
				keyStore.load(null, null);
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (CertificateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		// Any failure while loading the key store or constructing the factory is printed, and null
		// is returned.
		TrustAllSocketFactory result = null;
		try {
			result = new TrustAllSocketFactory(keyStore);
			result.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
