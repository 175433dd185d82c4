/*
 * Stand-in for the request host, which is not part of this project: it loads a module's endpoints
 * from the module's descriptor and runs requests through them, one at a time.
 */
package org.dorvitor.host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;
import org.dorvitor.module.standard.endpoint.StandardTransreptorImpl;
import org.json.JSONObject;

public class Host
	{
	private final Map<String, StandardAccessorImpl> mAccessors = new HashMap<>();
	private final List<StandardTransreptorImpl> mTransreptors = new ArrayList<>();
	private final Map<String, Object> mSunk = new HashMap<>();

	/**
	 * Loads the endpoints named by the descriptor, a class path resource: one a line, an accessor's
	 * identifier and class, or a transreptor's class alone. Lines starting with # are comments.
	 */
	public Host(String aDescriptor) throws Exception
		{
		byte[] descriptor = Host.class.getClassLoader().getResourceAsStream(aDescriptor).readAllBytes();
		for (String line : new String(descriptor, StandardCharsets.UTF_8).split("\n"))
			{
			String[] words = line.trim().split("\\s+");
			if (!words[0].isEmpty() && !words[0].startsWith("#"))
				{
				Object endpoint = Class.forName(words[words.length - 1]).getDeclaredConstructor().newInstance();
				if (endpoint instanceof StandardTransreptorImpl)
					{
					mTransreptors.add((StandardTransreptorImpl) endpoint);
					}
				else
					{
					mAccessors.put(words[0], (StandardAccessorImpl) endpoint);
					}
				}
			}
		}

	/** A context outside any request, from which a client issues its requests. */
	public Context newContext()
		{
		return new Context(this, null, null, null);
		}

	/** What was last sunk to the identifier, as a test framework reads what an assert sent it. */
	public Object getSunk(String aIdentifier)
		{
		return mSunk.get(aIdentifier);
		}

	void sink(String aIdentifier, Object aValue)
		{
		mSunk.put(aIdentifier, aValue);
		}

	Object issue(Request aRequest, Context aIssuer) throws Exception
		{
		StandardAccessorImpl accessor = mAccessors.get(aRequest.mIdentifier);
		if (accessor == null)
			{
			throw new IllegalArgumentException("no endpoint for " + aRequest.mIdentifier);
			}
		Context context = new Context(this, aRequest, aIssuer, null);
		accessor.onSource(context);
		return context.mResponse;
		}

	/** Turns a representation into the class asked for: streams into text, text into JSON, the rest by a transreptor. */
	Object transrept(Object aRepresentation, Class<?> aClass) throws Exception
		{
		if (aClass.isInstance(aRepresentation))
			{
			return aRepresentation;
			}
		if (aRepresentation instanceof IReadableBinaryStreamRepresentation && (aClass == String.class || aClass == JSONObject.class))
			{
			byte[] data = ((IReadableBinaryStreamRepresentation) aRepresentation).getInputStream().readAllBytes();
			return transrept(new String(data, StandardCharsets.UTF_8), aClass);
			}
		if (aRepresentation instanceof String && aClass == JSONObject.class)
			{
			return new JSONObject((String) aRepresentation);
			}
		for (StandardTransreptorImpl transreptor : mTransreptors)
			{
			if (transreptor.getToRepresentation() == aClass)
				{
				Context context = new Context(this, null, null, aRepresentation);
				transreptor.onTransrept(context);
				return context.mResponse;
				}
			}
		throw new IllegalArgumentException("cannot turn " + aRepresentation.getClass().getName() + " into " + aClass.getName());
		}
	}
