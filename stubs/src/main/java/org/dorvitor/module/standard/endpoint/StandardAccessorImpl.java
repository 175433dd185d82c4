// Stand-in for the request host's API: the base of an endpoint that answers requests.
package org.dorvitor.module.standard.endpoint;

import org.dorvitor.layer0.nkf.INKFRequestContext;

public abstract class StandardAccessorImpl
	{
	/** The stand-in host serves one request at a time, so it has no use for this declaration. */
	protected void declareThreadSafe()
		{
		}

	public abstract void onSource(INKFRequestContext aContext) throws Exception;
	}
