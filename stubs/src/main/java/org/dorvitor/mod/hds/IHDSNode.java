// Stand-in for the host's HDS tree library: a node of the tree.
package org.dorvitor.mod.hds;

public interface IHDSNode {
	String getName();

	Object getValue();

	IHDSNode[] getChildren();
}
