// Stand-in for the host's HDS tree library: a finished tree.
package org.dorvitor.mod.hds;

public interface IHDSDocument {
	/** The root node, which holds the top-level nodes. */
	IHDSNode getRootNode();
}
