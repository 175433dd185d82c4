/*
 * Asserts that an operand matches a schema by issuing an active:jsonSchema request with hds set,
 * then replying with its valid flag. When the check fails, every collected error message is also
 * sunk to active:assert/Received.
 */
package org.dorvitor.json.schema.endpoint;

import org.dorvitor.layer0.nkf.INKFRequest;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class JSONSchemaAssert  extends StandardAccessorImpl
    {
    public JSONSchemaAssert()
        {
        this.declareThreadSafe();
        }
 
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        INKFRequest req = aContext.createRequest("active:jsonSchema");
        // The operand is passed on as the arg:operand reference itself, so the inner request
        // resolves it.
        req.addArgument("operand","arg:operand");
        req.addArgument("operator", (String) aContext.source("arg:operator",String.class));
        req.addArgument("hds", "true");
        IHDSNode hds = (IHDSNode) aContext.issueRequest(req);
        boolean valid = (Boolean)hds.getFirstValue("/validation/valid");
        // The response is set before the failure report is sunk, so a failing check still replies
        // false.
        aContext.createResponseFrom(valid);
        if(!valid)
        	{
        	StringBuilder sb=new StringBuilder();
        	for(IHDSNode n: hds.getNodes("/validation/errors/error"))
        		{
        		// Each message is followed by a space and a newline, so the report holds one error
        		// per line.
        		sb.append(n.getFirstValue(".")).append(" \n");
        		}
        	aContext.sink("active:assert/Received",sb.toString());
        	}
        }
    }
