/*
 * Wraps a compiled everit Schema so that callers can validate JSON objects against it.
 */
package org.dorvitor.json.schema.rep;

import org.everit.json.schema.Schema;
import org.json.JSONObject;

public class CompiledJSONSchemaRep
    {
	private Schema mSchema;
	
    
    public CompiledJSONSchemaRep(Schema aSchema)
    	{
    	mSchema=aSchema;
    	}

    /**
     * Failures surface as the exception thrown by Schema.validate, and nothing is returned on
     * success.
     */
    public void validate(JSONObject json) throws Exception
    	{
    	mSchema.validate(json);
    	}
    }
