/*
 * Supplies the username and password held in the request map whenever the default Authenticator is
 * asked for credentials, reading both values from the map at that moment.
 */
package com.quadevio.tosdex.net;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Hashtable;

class ProxyAuthenticator extends Authenticator {
	
	final HttpRequester owner;
	final Hashtable credentials;
	
	ProxyAuthenticator(HttpRequester owner, Hashtable credentials) {
		super();
		
		this.owner = owner;
		this.credentials = credentials;
	}
	
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication((String) credentials.get("username"), ((String) credentials.get("password")).toCharArray());
	}
	
}
