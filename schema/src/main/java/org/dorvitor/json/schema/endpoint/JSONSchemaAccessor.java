/*
 * Checks a JSON operand against a compiled schema operator and replies with the outcome. Without
 * an hds argument the reply is simply true, and a failed check is rethrown. With hds, a tree is
 * built under a validation node instead: an errors node holds the top message and each cause's
 * message, and a valid flag follows it.
 */
package org.dorvitor.json.schema.endpoint;

import org.everit.json.schema.ValidationException;
import org.json.JSONObject;
import org.dorvitor.json.schema.rep.CompiledJSONSchemaRep;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.impl.HDSBuilder;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class JSONSchemaAccessor  extends StandardAccessorImpl
    {
   
    public JSONSchemaAccessor()
        {
        this.declareThreadSafe();
        }
     
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        // Requesting the compiled representation lets a schema given in raw form be converted by a
        // transreptor that declares this class.
        CompiledJSONSchemaRep opt = (CompiledJSONSchemaRep) aContext.source("arg:operator",CompiledJSONSchemaRep.class);
        
        JSONObject opd = (JSONObject)aContext.source("arg:operand",JSONObject.class);
        // Only the presence of hds matters; its value is never read.
        boolean hds = aContext.getThisRequest().argumentExists("hds");
        HDSBuilder b =new HDSBuilder();
        boolean errors = false;
        if(hds)
        	{
        	// The root is pushed before validating so that errors and valid both end up beneath
        	// validation.
        	b.pushNode("validation");
        	}
        try
	        {
	        opt.validate(opd);
	        }
        catch(ValidationException e)
        	{
        	if(hds)
        		{
        		b.pushNode("errors");
        		b.addNode("error",e.getMessage());
        		for(ValidationException e2 : e.getCausingExceptions())
        			{
        			b.addNode("error", e2.getMessage());
        			}
        		// Popping back to validation makes valid a sibling of errors rather than a child.
        		b.popNode();
        		errors=true;
        		}
        	else
        		{
        		throw e;
        		}
        	}
        if(hds)
        	{
        	// The flag is false exactly when a ValidationException was caught in hds mode.
        	b.addNode("valid", errors?false:true);
        	aContext.createResponseFrom(b.getRoot());
        	}
        else
        	{
	        aContext.createResponseFrom(true);
        	}
        }
    }
