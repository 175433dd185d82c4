// Stand-in for the request host: a request to an endpoint, with its arguments by reference or by value.
package org.dorvitor.host;

import java.util.HashMap;
import java.util.Map;

import org.dorvitor.layer0.nkf.INKFRequest;

public class Request implements INKFRequest
	{
	final String mIdentifier;
	final Map<String, String> mReferences = new HashMap<>();
	final Map<String, Object> mValues = new HashMap<>();

	Request(String aIdentifier)
		{
		mIdentifier = aIdentifier;
		}

	public void addArgument(String aName, String aIdentifier)
		{
		mReferences.put(aName, aIdentifier);
		}

	/** Adds an argument by value: the endpoint gets the value as it is, as a test framework passes an assert's text. */
	public void addArgumentByValue(String aName, Object aValue)
		{
		mValues.put(aName, aValue);
		}

	public boolean argumentExists(String aName)
		{
		return mReferences.containsKey(aName) || mValues.containsKey(aName);
		}
	}
