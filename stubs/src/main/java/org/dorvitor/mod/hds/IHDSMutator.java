// Stand-in for the host's HDS tree library: builds a tree at a current node that moves down and up.
package org.dorvitor.mod.hds;

public interface IHDSMutator {
	/** Adds a child to the current node and moves into it. */
	void pushNode(String aName);

	/** Moves back up to the current node's parent. */
	void popNode();

	/** Adds a leaf child with its value to the current node. */
	void addNode(String aName, Object aValue);

	/** Renames the current node. */
	void rename(String aName);

	IHDSDocument toDocument(boolean aReadOnly);
}
