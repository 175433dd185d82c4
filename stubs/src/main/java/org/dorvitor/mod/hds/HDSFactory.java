// Stand-in for the host's HDS tree library: where new trees start.
package org.dorvitor.mod.hds;

public class HDSFactory {
	public static IHDSMutator newDocument() {
		return new HDSMutator();
	}
}
