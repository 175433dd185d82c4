/*
 * Compiles a JSON object representation into a CompiledJSONSchemaRep using the everit
 * SchemaLoader. The primary source is read as a JSONObject and loaded with a client bound to the
 * current request context. The loader calls that client whenever the schema refers to another
 * document, and the client sources that URI through the same context as a binary stream. A
 * reference that cannot be sourced aborts compilation with a RuntimeException carrying the cause.
 */
package org.dorvitor.json.schema.endpoint;

import java.io.InputStream;

import org.everit.json.schema.Schema;
import org.everit.json.schema.loader.SchemaClient;
import org.everit.json.schema.loader.SchemaLoader;
import org.json.JSONObject;
import org.dorvitor.json.schema.rep.CompiledJSONSchemaRep;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;
import org.dorvitor.module.standard.endpoint.StandardTransreptorImpl;

/**
 * Transreptor compiling a JSON schema into a CompiledJSONSchemaRep.
 *
 */
public class JSONSchemaCompilerTransreptor extends StandardTransreptorImpl
    {
    public JSONSchemaCompilerTransreptor()
        {
        this.declareThreadSafe();
        // This is the only target representation declared, so the transreptor is selected when a
        // CompiledJSONSchemaRep is wanted.
        this.declareToRepresentation(CompiledJSONSchemaRep.class);
        }
    
    
    public void onTransrept(INKFRequestContext context) throws Exception
        {
        JSONObject jo = (JSONObject)context.sourcePrimary(JSONObject.class);
        Schema s = SchemaLoader.load(jo, new ROCSchemaClient(context));
        context.createResponseFrom(new CompiledJSONSchemaRep(s));
        }

    /** Resolves schema references by sourcing them through the request context. */
    private class ROCSchemaClient implements SchemaClient
    	{
    	/**
    	 * A new client is made for each transrept call, so references resolve within that
    	 * request's context.
    	 */
    	private INKFRequestContext mContext;
		public ROCSchemaClient(INKFRequestContext aContext)
			{
			mContext=aContext;
			}
		@Override
		public InputStream get(String aUri)
			{
			try
				{
				// The reference URI is used unchanged as the identifier to source.
				IReadableBinaryStreamRepresentation data = (IReadableBinaryStreamRepresentation)mContext.source(aUri, IReadableBinaryStreamRepresentation.class);
				return data.getInputStream();
				}
			catch (Exception e)
				{
				// A reference that cannot be sourced fails the compilation with the cause.
				throw new RuntimeException("cannot source schema reference " + aUri, e);
				}
			}
    	}
    }
