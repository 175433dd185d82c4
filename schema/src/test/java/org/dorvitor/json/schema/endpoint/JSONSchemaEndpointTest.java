/*
 * Runs the endpoints named in module.txt through Host, using files in a temporary folder. A plain
 * "active:jsonSchema" request answers true or throws ValidationException. With "hds" added, it
 * answers an HDS report. "active:jsonSchemaAssert" answers a boolean and sinks its messages to
 * "active:assert/Received". Each test builds a fresh Host and a client context. Each document and
 * schema is written to its own temporary file and passed as that file's URI, which Context.resolve
 * reads as bytes.
 */
package org.dorvitor.json.schema.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dorvitor.host.Context;
import org.dorvitor.host.Host;
import org.dorvitor.host.Request;
import org.dorvitor.layer0.representation.IHDSNode;
import org.everit.json.schema.ValidationException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSONSchemaEndpointTest
	{
	private static final String SCHEMA = "{\"type\":\"object\",\"required\":[\"name\"],"
			+ "\"properties\":{\"name\":{\"type\":\"string\"},\"age\":{\"type\":\"integer\",\"minimum\":0}}}";

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	private Host mHost;
	private Context mContext;

	@Before
	public void loadModule() throws Exception
		{
		// A new Host per test gives each test an empty sink map, so one test never sees another
		// test's sunk values.
		mHost = new Host("module.txt");
		mContext = mHost.newContext();
		}

	/**
	 * Returns the file's URI rather than its path, because Context.resolve hands any identifier
	 * without an "arg:" or "active:" prefix to URI.create.
	 */
	private String file(String aText) throws Exception
		{
		File file = mFolder.newFile();
		Files.writeString(file.toPath(), aText);
		return file.toURI().toString();
		}

	private Object validate(String aSchema, String aDocument, boolean aReport) throws Exception
		{
		Request request = mContext.createRequest("active:jsonSchema");
		// Both arguments go by reference, so the endpoint reading "arg:operand" resolves the URI
		// in this client context and gets the file's bytes.
		request.addArgument("operand", file(aDocument));
		request.addArgument("operator", aSchema);
		if (aReport)
			{
			// Added only for a report, so plain mode leaves "hds" absent and argumentExists
			// answers false for it.
			request.addArgument("hds", "true");
			}
		return mContext.issueRequest(request);
		}

	@Test
	public void plainModeAnswersTrueOrThrows() throws Exception
		{
		String schema = file(SCHEMA);
		assertEquals(true, validate(schema, "{\"name\":\"Ann\",\"age\":3}", false));
		// Without the required "name" key, plain mode throws instead of answering false.
		assertThrows(ValidationException.class, () -> validate(schema, "{\"age\":3}", false));
		}

	@Test
	public void reportListsTheTopAndEachCausingMessage() throws Exception
		{
		String schema = file(SCHEMA);
		assertEquals(true, ((IHDSNode) validate(schema, "{\"name\":\"Ann\"}", true)).getFirstValue("/validation/valid"));
		IHDSNode report = (IHDSNode) validate(schema, "{\"age\":-2}", true);
		assertEquals(false, report.getFirstValue("/validation/valid"));
		List<Object> errors = new ArrayList<>();
		for (IHDSNode error : report.getNodes("/validation/errors/error"))
			{
			errors.add(error.getFirstValue("."));
			}
		// The document "{\"age\":-2}" breaks two rules, the missing "name" and the minimum of 0.
		// So the report lists the top message counting 2 violations, then one message for each
		// cause, in that order.
		assertEquals(Arrays.asList("#: 2 schema violations found", "#: required key [name] not found",
				"#/age: -2 is not greater or equal to 0"), errors);
		}

	@Test
	public void assertAnswersAndSinksTheMessages() throws Exception
		{
		Request request = mContext.createRequest("active:jsonSchemaAssert");
		request.addArgument("operand", file("{\"name\":\"Ann\"}"));
		// The operator goes by value, so "arg:operator" yields the URI string as it is, not the
		// file's bytes.
		request.addArgumentByValue("operator", file(SCHEMA));
		assertEquals(true, mContext.issueRequest(request));
		// A passing document leaves nothing readable under the sink identifier.
		assertNull(mHost.getSunk("active:assert/Received"));

		// Reusing the request replaces the operand, since references are kept in a map by name.
		request.addArgument("operand", file("{\"name\":1}"));
		assertEquals(false, mContext.issueRequest(request));
		// Each sunk message ends with a space and a newline.
		assertEquals("#/name: expected type: String, found: Integer \n", mHost.getSunk("active:assert/Received"));
		}

	@Test
	public void referencedSchemaFileIsCompiledIn() throws Exception
		{
		String address = file("{\"properties\":{\"city\":{\"type\":\"string\"}}}");
		// The "$ref" holds the other file's URI, so the error path "#/address/city" shows the
		// referenced schema was loaded and applied.
		String schema = file("{\"properties\":{\"address\":{\"$ref\":\"" + address + "\"}}}");
		ValidationException e = assertThrows(ValidationException.class, () -> validate(schema, "{\"address\":{\"city\":5}}", false));
		assertEquals("#/address/city: expected type: String, found: Integer", e.getMessage());
		}
	}
