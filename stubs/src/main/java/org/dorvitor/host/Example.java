/*
 * Example client of the host stand-in: loads the JSON schema module and checks a document file
 * against a schema file, both given by path, in report, assert and plain mode.
 */
package org.dorvitor.host;

import java.nio.file.Path;

public class Example
	{
	public static void main(String[] aArgs) throws Exception
		{
		String schema = Path.of(aArgs[0]).toAbsolutePath().toUri().toString();
		String document = Path.of(aArgs[1]).toAbsolutePath().toUri().toString();
		Host host = new Host("module.txt");
		Context context = host.newContext();

		Request report = context.createRequest("active:jsonSchema");
		report.addArgument("operand", document);
		report.addArgument("operator", schema);
		report.addArgument("hds", "true");
		System.out.print("report:\n" + context.issueRequest(report));

		Request assertion = context.createRequest("active:jsonSchemaAssert");
		assertion.addArgument("operand", document);
		assertion.addArgumentByValue("operator", schema);
		System.out.println("assert: " + context.issueRequest(assertion));
		System.out.println("assert received: " + host.getSunk("active:assert/Received"));

		Request plain = context.createRequest("active:jsonSchema");
		plain.addArgument("operand", document);
		plain.addArgument("operator", schema);
		try
			{
			System.out.println("plain: " + context.issueRequest(plain));
			}
		catch (Exception e)
			{
			System.out.println("plain: " + e.getClass().getSimpleName() + ": " + e.getMessage());
			}
		}
	}
