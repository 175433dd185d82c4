// Stand-in for the request host: the context in which an endpoint serves a request.
package org.dorvitor.host;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.dorvitor.layer0.nkf.INKFRequest;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;

public class Context implements INKFRequestContext
	{
	private final Host mHost;
	private final Request mRequest;
	private final Context mIssuer;
	private final Object mPrimary;
	Object mResponse;

	Context(Host aHost, Request aRequest, Context aIssuer, Object aPrimary)
		{
		mHost = aHost;
		mRequest = aRequest;
		mIssuer = aIssuer;
		mPrimary = aPrimary;
		}

	public Object source(String aIdentifier, Class<?> aClass) throws Exception
		{
		return mHost.transrept(resolve(aIdentifier), aClass);
		}

	/**
	 * "arg:NAME" is this request's argument: a value as it is, a reference sourced from the issuer.
	 * "active:" issues a request to its endpoint. Anything else is a URI whose bytes are read.
	 */
	private Object resolve(String aIdentifier) throws Exception
		{
		if (aIdentifier.startsWith("arg:"))
			{
			String name = aIdentifier.substring("arg:".length());
			return mRequest.mValues.containsKey(name) ? mRequest.mValues.get(name) : mIssuer.resolve(mRequest.mReferences.get(name));
			}
		if (aIdentifier.startsWith("active:"))
			{
			return issueRequest(createRequest(aIdentifier));
			}
		byte[] data = Files.readAllBytes(Path.of(URI.create(aIdentifier)));
		return (IReadableBinaryStreamRepresentation) () -> new ByteArrayInputStream(data);
		}

	public Object sourcePrimary(Class<?> aClass) throws Exception
		{
		return mHost.transrept(mPrimary, aClass);
		}

	public void createResponseFrom(Object aResponse)
		{
		mResponse = aResponse;
		}

	public Request getThisRequest()
		{
		return mRequest;
		}

	public Request createRequest(String aIdentifier)
		{
		return new Request(aIdentifier);
		}

	public Object issueRequest(INKFRequest aRequest) throws Exception
		{
		return mHost.issue((Request) aRequest, this);
		}

	public void sink(String aIdentifier, Object aValue)
		{
		mHost.sink(aIdentifier, aValue);
		}
	}
