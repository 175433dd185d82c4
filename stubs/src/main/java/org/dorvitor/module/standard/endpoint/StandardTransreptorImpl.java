// Stand-in for the request host's API: the base of an endpoint that turns a representation into another class.
package org.dorvitor.module.standard.endpoint;

import org.dorvitor.layer0.nkf.INKFRequestContext;

public abstract class StandardTransreptorImpl
	{
	private Class<?> mToRepresentation;

	/** The stand-in host serves one request at a time, so it has no use for this declaration. */
	protected void declareThreadSafe()
		{
		}

	protected void declareToRepresentation(Class<?> aClass)
		{
		mToRepresentation = aClass;
		}

	public Class<?> getToRepresentation()
		{
		return mToRepresentation;
		}

	public abstract void onTransrept(INKFRequestContext aContext) throws Exception;
	}
