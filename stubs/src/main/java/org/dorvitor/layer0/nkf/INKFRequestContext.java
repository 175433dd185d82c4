// Stand-in for the request host's API: what an endpoint sees of the request it serves.
package org.dorvitor.layer0.nkf;

public interface INKFRequestContext
	{
	/** The representation of the identified resource, turned into the class asked for. */
	Object source(String aIdentifier, Class<?> aClass) throws Exception;

	/** A transreptor's operand, turned into the class asked for. */
	Object sourcePrimary(Class<?> aClass) throws Exception;

	void createResponseFrom(Object aResponse);

	INKFRequest getThisRequest();

	INKFRequest createRequest(String aIdentifier);

	/** Issues the request to its endpoint and answers the endpoint's response. */
	Object issueRequest(INKFRequest aRequest) throws Exception;

	void sink(String aIdentifier, Object aValue);
	}
