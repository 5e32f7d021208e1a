package de.velvonia.gui;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Authenticator that supplies the stored user name and password to the proxy, and to no other
 * server.
 *
 */
final class ProxyCredentialsAuthenticator extends Authenticator
{
	  /**
	   * Both fields must be set before the first authentication request; the password is turned
	   * into a char array on each call.
	   */
	  String userName;
	  String password;

	  ProxyCredentialsAuthenticator(StartupTask owner, String userName, String password)
	  {
	    this.userName = userName;
	    this.password = password;
	  }
	
	  public final PasswordAuthentication getPasswordAuthentication()
	  {
	    if (getRequestorType() != RequestorType.PROXY) {
	      return null;
	    }
	    return new PasswordAuthentication(userName,password.toCharArray());
	  }
}
