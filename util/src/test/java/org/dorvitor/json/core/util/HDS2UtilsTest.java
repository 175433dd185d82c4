/*
 * Checks that HDS2Utils turns JSON text into an HDS tree and serializes it back. Most JSON shapes
 * come back character for character, and the root element is removed only when it stands alone.
 * Trees and JSON that the converter cannot map are refused with IllegalArgumentException.
 */
package org.dorvitor.json.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.dorvitor.mod.hds.HDSFactory;
import org.dorvitor.mod.hds.IHDSDocument;
import org.dorvitor.mod.hds.IHDSMutator;
import org.junit.Test;

public class HDS2UtilsTest {
	private static IHDSDocument parse(String aJSON) throws Exception {
		return HDS2Utils.parseHDS(new ByteArrayInputStream(aJSON.getBytes()));
	}

	private static String serialize(IHDSDocument aHDS, boolean aRemoveRootElement) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		HDS2Utils.serializeHDS(os, aHDS, aRemoveRootElement);
		return os.toString();
	}

	@Test
	public void jsonComesBackUnchangedThroughHDS() throws Exception {
		// The last case repeats key "a" and expects both entries back in order, so parsing keeps
		// duplicates instead of merging them.
		String[] cases = { "{}", "[]", "[[],[]]", "[{},{}]", "{\"a\":[[],[]]}", "{\"a\":[{}]}", "[{\"a\":2},{}]",
				"{\"a\":\"abc\",\"b\":[{\"a\":2},{}]}", "{\"a\":\"abc\",\"b\":1,\"c\":2.2,\"d\":null,\"e\":true}",
				"{\"a\":\"abc\",\"a\":1}" };
		for (String json : cases) {
			assertEquals(json, serialize(parse(json), false));
		}
	}

	@Test
	public void rootElementIsDroppedOnlyWhenItIsTheOnlyOne() throws Exception {
		// With a single top-level member, removing the root serializes that member's own object.
		assertEquals("{\"b\":1,\"c\":\"x\"}", serialize(parse("{\"a\":{\"b\":1,\"c\":\"x\"}}"), true));
		// With two top-level members, the same flag leaves the output unchanged.
		assertEquals("{\"a\":{\"b\":1},\"d\":2}", serialize(parse("{\"a\":{\"b\":1},\"d\":2}"), true));
	}

	@Test
	public void arrayMembersMustCarryTheArraysName() {
		IHDSMutator m = HDSFactory.newDocument();
		// A "list__A" node holding a child named "item" makes serializing throw.
		m.pushNode("list__A");
		m.pushNode("item");
		m.popNode();
		m.popNode();
		IHDSDocument hds = m.toDocument(false);
		assertThrows(IllegalArgumentException.class, () -> serialize(hds, false));
	}

	@Test
	public void arraysOfPlainValuesAreRefused() {
		// Parsing an array of numbers throws, while arrays of objects or arrays parse.
		assertThrows(IllegalArgumentException.class, () -> parse("[1,2]"));
	}
}
