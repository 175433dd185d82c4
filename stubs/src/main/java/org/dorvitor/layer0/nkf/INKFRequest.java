// Stand-in for the request host's API: a request to an endpoint, with its arguments.
package org.dorvitor.layer0.nkf;

public interface INKFRequest
	{
	/** Adds an argument by reference: the endpoint sources the identifier from the issuer. */
	void addArgument(String aName, String aIdentifier);

	boolean argumentExists(String aName);
	}
