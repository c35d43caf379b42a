/*
 * Tests how SplashActivity fetches, splits and stores its remote ad config. `serveConfig` turns
 * the test's MockWebServer into an HTTPS tunnelling proxy: the first queued reply answers the
 * CONNECT and then upgrades the socket to TLS, and the second is the config reply itself. The JVM
 * trust store properties point at a temporary keystore holding the server's certificate. The
 * default ProxySelector sends every URI to the server. `restore` undoes all of these process-wide
 * settings after each test.
 */
package com.lanbedex.electrodrumpad.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bradaza.hydraclient.StartApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The config host is reached through a proxy on this machine: the test's MockWebServer, which
 * tunnels the HTTPS request and answers with a certificate that the JVM's trust store is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    /**
     * Captured when the test instance is created, before `serveConfig` replaces the default.
     */
    private final ProxySelector systemProxies = ProxySelector.getDefault();
    private final MockWebServer server = new MockWebServer();

    @After
    public void restore() throws IOException {
        ProxySelector.setDefault(systemProxies);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        server.shutdown();
    }

    /** The config host answers with the given reply, through the local proxy. */
    private void serveConfig(MockResponse reply) throws Exception {
        // The certificate names the config host, so hostname verification passes for the tunnelled
        // request.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("ads-config.example").build();
        // The true argument makes the server expect a plain CONNECT first, as a tunnelling proxy
        // does.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        // After this reply answers the CONNECT, the server switches the same socket to TLS. The
        // reply queued next then answers the request sent inside the tunnel.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        server.enqueue(reply);
        server.start();
        // load(null, null) starts an empty JKS store that holds only the test certificate.
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("test", certificate.certificate());
        File trustFile = File.createTempFile("trust", ".jks");
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            // The store password must match the trustStorePassword property set below.
            trust.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, the config host included, is routed through the local server.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @Test
    public void configIsSplitOnHashAndDollarAndStored() throws Exception {
        // Entries are separated by '#' and key and value by '$'. Surrounding spaces are trimmed,
        // so " vpn_flg$0" still sets vpn_flg. Only the second part is kept, so "pubid$pub-1$extra"
        // stores "pub-1". "unknown$x" is ignored. "appopen$" and "banner_main_screen " carry no
        // value.
        serveConfig(new MockResponse().setBody(" vpn_flg$0#pubid$pub-1$extra#fullscreen_splash$unit-9#country$Germany#unknown$x#appopen$#banner_main_screen "));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), SplashActivityTest.nextStarted(splash).getComponent().getClassName());

        // The first recorded request is the tunnel's CONNECT to port 443 of the config host.
        RecordedRequest connect = server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("CONNECT ads-config.example:443 HTTP/1.1", connect.getRequestLine());
        // The second is the actual config fetch, made inside the tunnel.
        assertEquals("/AdsID/com.lanbedex.electrodrumpadnew.txt", server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS).getPath());
        assertEquals("0", SplashActivity.vpn_flg);
        assertEquals("Germany", StartApplication.country);
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("AdsPref", Context.MODE_PRIVATE);
        assertEquals("pub-1", stored.getString("pubid", null));
        assertEquals("unit-9", stored.getString("fullscreen_splash", null));
        // vpn_flg goes only into the static field and is never written to the preferences.
        assertEquals(null, stored.getString("vpn_flg", null));
        // entries with no value keep the cached (here default) values
        assertEquals("11", stored.getString("appopen", null));
        assertEquals("11", stored.getString("banner_main_screen", null));
        // The static field is reset so that later tests see the default.
        SplashActivity.vpn_flg = "1";
    }

    @Test
    public void aConfigServerErrorStillLandsOnStartActivity() throws Exception {
        // The tunnel still opens, but the config request is answered with HTTP 500.
        serveConfig(new MockResponse().setResponseCode(500));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), SplashActivityTest.nextStarted(splash).getComponent().getClassName());
        // the tunnel and the config request, which was answered 500
        assertEquals(2, server.getRequestCount());
    }
}
