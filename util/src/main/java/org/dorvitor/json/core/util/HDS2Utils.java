package org.dorvitor.json.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.stream.JsonGenerator;
import javax.json.stream.JsonGeneratorFactory;
import javax.json.stream.JsonParser;
import javax.json.stream.JsonParser.Event;

import org.dorvitor.mod.hds.HDSFactory;
import org.dorvitor.mod.hds.IHDSDocument;
import org.dorvitor.mod.hds.IHDSMutator;
import org.dorvitor.mod.hds.IHDSNode;

/**
 * This one deals with mapping objects between HDS and JSON such that objects
 * are not muddled between arrays of a single element and elements (objects)
 * directly under the root element.
 * 
 * e.g.
 * 
 * [ ... ] ==> <hds ...>be sure to add "__A"</hds>
 */
public class HDS2Utils {
	public static final String ARRAY_INDICATOR_SUFFIX = "__A";

	public static void serializeHDS(OutputStream aOS, IHDSDocument aHDS, boolean aRemoveRootElement) throws IOException {
		// The properties are empty, so the generator uses its default compact output. test()
		// compares that output as exact text.
		Map<String, Object> properties = new HashMap<String, Object>(1);
		JsonGeneratorFactory jgf = Json.createGeneratorFactory(properties);
		JsonGenerator jg = jgf.createGenerator(aOS);

		IHDSNode root = aHDS.getRootNode();
		IHDSNode[] children = root.getChildren();

		// special handling for arrays - have marked root name, and so know we
		// are dealing with a single array
		if (children.length == 1 && children[0].getName().matches("hds(" + ARRAY_INDICATOR_SUFFIX + ")+")) {
			serializeHDSArray(children[0], jg, true);
		}
		else {
			jg.writeStartObject();

			// The root element is dropped only when it has exactly one child. With zero or several
			// children the top-level keys are left unchanged.
			if (aRemoveRootElement && children.length == 1) {
				children = children[0].getChildren();
			}

			for (IHDSNode child : children) {
				serializeHDSObject(child, jg);
			}

			jg.writeEnd();
		}

		jg.close();
	}

	private static void serializeHDSArray(IHDSNode aNode, JsonGenerator aJG, boolean aIsRoot) {
		String name = aNode.getName();
		// Removing one suffix gives the name every member must carry. For "b__A__A" that is
		// "b__A".
		name = name.substring(0, (name.length() - ARRAY_INDICATOR_SUFFIX.length()));

		// trim off duplicated naming
		String actualName = name;
		// Removing every suffix gives the JSON key. For "b__A__A" that is "b".
		while (actualName.endsWith(ARRAY_INDICATOR_SUFFIX)) {
			actualName = actualName.substring(0, (actualName.length() - ARRAY_INDICATOR_SUFFIX.length()));
		}

		IHDSNode[] children = aNode.getChildren();

		if (aIsRoot) {
			aJG.writeStartArray();
		}
		else {
			aJG.writeStartArray(actualName);
		}

		for (IHDSNode child : children) {
			// each array member should be an object with same name as array
			// container
			if (!child.getName().equals(name)) {
				throw new IllegalArgumentException("array elements must be named correctly");
			}

			// if the array element is itself an array, then handle that
			// specially
			if (child.getName().endsWith(ARRAY_INDICATOR_SUFFIX)) {
				// A member whose name ends in the suffix is a nested array. It is written without
				// a key, because array entries have no names.
				serializeHDSArray(child, aJG, true);
			}
			else {
				aJG.writeStartObject();
				for (IHDSNode grandchild : child.getChildren()) {
					serializeHDSObject(grandchild, aJG);
				}

				aJG.writeEnd();
			}
		}

		aJG.writeEnd();
	}

	private static void serializeHDSObject(IHDSNode aNode, JsonGenerator aJG) {
		String name = aNode.getName();
		IHDSNode[] children = aNode.getChildren();
		Object value = aNode.getValue();

		// all comes down to 0 or more children, or a single value
		if (value != null && children.length > 0) {
			throw new IllegalArgumentException("node with both value and children not supported in JSON");
		}

		// This is a leaf: it has no children, and it either is not array-named or has a value. An
		// array-named node with no children and no value falls through and is written as an empty
		// array.
		if (children.length <= 0 && (!name.endsWith(ARRAY_INDICATOR_SUFFIX) || value != null)) {
			if (value == null) {
				aJG.writeNull(name);
			}
			else if (value instanceof String) {
				aJG.write(name, (String) value);
			}
			else if (value instanceof BigDecimal) {
				aJG.write(name, (BigDecimal) value);
			}
			else if (value instanceof BigInteger) {
				aJG.write(name, (BigInteger) value);
			}
			else if (value instanceof Boolean) {
				aJG.write(name, ((Boolean) value).booleanValue());
			}
			else if (value instanceof Double) {
				aJG.write(name, ((Double) value).doubleValue());
			}
			else if (value instanceof Integer) {
				aJG.write(name, ((Integer) value).intValue());
			}
			else if (value instanceof Long) {
				aJG.write(name, ((Long) value).longValue());
			}
		}
		else {
			if (name.endsWith(ARRAY_INDICATOR_SUFFIX)) {
				serializeHDSArray(aNode, aJG, false);
			}
			else {
				aJG.writeStartObject(name);

				for (IHDSNode child : children) {
					serializeHDSObject(child, aJG);
				}

				aJG.writeEnd();
			}
		}
	}

	public static IHDSDocument parseHDS(InputStream aIS) throws Exception {
		JsonParser jr = Json.createParser(aIS);
		Event event = null;
		IHDSMutator m = HDSFactory.newDocument();

		while (jr.hasNext()) {
			event = jr.next();

			if (event == Event.START_ARRAY) {
				// A top-level array is stored as "hds__A" ("hds__A__A" when its members are arrays).
				// The serializer relies on that marked root name to restore it as an array.
				parseHDSArray("hds", jr, m);
			}
			else if (event == Event.START_OBJECT) {
				// A null name pushes no node, so the top-level object's keys are added directly
				// under the document root.
				parseHDSObject(null, jr, m);
			}
		}

		return m.toDocument(false);
	}

	private static String parseHDSArray(String aName, JsonParser aJR, IHDSMutator aMutator) {
		// Each array becomes a node named with the suffix. Its members are pushed under the plain
		// name, which is what serializeHDSArray expects. The node's final name is returned.
		String name = aName + ARRAY_INDICATOR_SUFFIX;
		aMutator.pushNode(name);

		while (aJR.hasNext()) {
			Event event = aJR.next();

			if (event == Event.END_ARRAY) {
				break;
			}
			else if (event == Event.START_ARRAY) {
				// Once the inner array is parsed, renames the enclosing container to the inner
				// array's final name plus the suffix, which is the member name the serializer
				// checks for. For example, "[[],[]]" gives "hds__A__A" holding two "hds__A"
				// members, and "[[[]]]" gives "hds__A__A__A" holding "hds__A__A".
				String member = parseHDSArray(aName, aJR, aMutator);
				fixNestedArrayNaming(aMutator, member);
				name = member + ARRAY_INDICATOR_SUFFIX;
			}
			else if (event == Event.START_OBJECT) {
				parseHDSObject(aName, aJR, aMutator);
			}
			else {
				throw new IllegalArgumentException("unexpected event: " + event);
			}
		}

		aMutator.popNode();
		return name;
	}

	private static void fixNestedArrayNaming(IHDSMutator aMutator, String aName) {
		// rename the current array container node so name duplication is
		// avoided
		aMutator.rename(aName + ARRAY_INDICATOR_SUFFIX);
	}

	private static void parseHDSObject(String aName, JsonParser aJR, IHDSMutator aMutator) {
		if (aName != null) {
			aMutator.pushNode(aName);
		}

		while (aJR.hasNext()) {
			Event event = aJR.next();

			if (event == Event.END_OBJECT) {
				break;
			}
			else if (event == Event.KEY_NAME) {
				String name = aJR.getString();

				// get value
				event = aJR.next();

				if (event == Event.START_OBJECT) {
					parseHDSObject(name, aJR, aMutator);
				}
				else if (event == Event.START_ARRAY) {
					parseHDSArray(name, aJR, aMutator);
				}
				else if (event == Event.VALUE_STRING) {
					aMutator.addNode(name, aJR.getString());
				}
				else if (event == Event.VALUE_NULL) {
					aMutator.addNode(name, null);
				}
				else if (event == Event.VALUE_NUMBER) {
					// Every number is kept as a BigDecimal, so a round trip writes it back through
					// the BigDecimal branch. For example, 2.2 stays 2.2.
					aMutator.addNode(name, aJR.getBigDecimal());
				}
				else if (event == Event.VALUE_FALSE) {
					aMutator.addNode(name, false);
				}
				else if (event == Event.VALUE_TRUE) {
					aMutator.addNode(name, true);
				}
				else {
					throw new IllegalArgumentException("unexpected event: " + event);
				}
			}
			else {
				throw new IllegalArgumentException("unexpected event: " + event);
			}
		}

		if (aName != null) {
			aMutator.popNode();
		}
	}

	public static void main(String[] args) {
		try {
			test("{}");
			test("[]");

			test("[[],[]]");
			test("[{},{}]");
			test("{\"a\":[[],[]]}");
			test("[{\"a\":2},{}]");
			test("{\"a\":\"abc\",\"b\":[{\"a\":2},{}]}");

			test("{\"a\":\"abc\",\"b\":1,\"c\":2.2,\"d\":null,\"e\":true}");
			test("{\"a\":\"abc\",\"a\":1}");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void test(String aJSON) {
		IHDSDocument hds = null;
		String json2 = null;
		Exception ex = null;

		try {

			hds = parseHDS(new ByteArrayInputStream(aJSON.getBytes()));

			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
			serializeHDS(os, hds, false);

			json2 = new String(os.toByteArray());
		}
		catch (Exception e) {
			ex = e;
		}

		// PASS requires the re-serialized text to equal the input exactly, including key order and
		// spacing.
		if (json2 != null && json2.equals(aJSON)) {
			System.out.println("PASS: " + aJSON);
			System.out.println(hds);
		}
		else if (hds == null && ex != null) {
			System.out.println("FAIL(1): " + aJSON);
			ex.printStackTrace();
		}
		else if (json2 == null && ex != null) {
			System.out.println("FAIL(2): " + aJSON);
			System.out.println(hds);
			ex.printStackTrace();
		}
		else {
			System.out.println("FAIL(3): " + aJSON + " -> " + json2);
			System.out.println(hds);
		}
	}
}
