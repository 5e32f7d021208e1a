/*
 * Calls ProxyCredentialsAuthenticator's requestPasswordAuthenticationInstance directly for the
 * same URL and host: a request of type PROXY gets the configured user name, while one of type
 * SERVER gets null.
 */
package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.Authenticator.RequestorType;
import java.net.URL;

import org.junit.jupiter.api.Test;

/** K8 proxy settings: the proxy's user and password go to the proxy only. */
class ProxyCredentialsAuthenticatorTest {

    @Test
    void credentialsAnswerTheProxyAndNoWebServer() throws Exception {
        ProxyCredentialsAuthenticator auth = new ProxyCredentialsAuthenticator(null, "proxyuser", "secret");
        URL url = new URL("http://localhost/page");
        assertEquals("proxyuser", auth.requestPasswordAuthenticationInstance("localhost", null, 3128, "http", "proxy", "basic",
                url, RequestorType.PROXY).getUserName());
        // null means the authenticator offers no credentials to a web server's request.
        assertNull(auth.requestPasswordAuthenticationInstance("localhost", null, 80, "http", "site", "basic", url, RequestorType.SERVER));
    }
}
