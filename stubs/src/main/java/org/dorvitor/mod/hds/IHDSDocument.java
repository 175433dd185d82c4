// Stand-in for the host's HDS tree library: a finished tree.
package org.dorvitor.mod.hds;

public interface IHDSDocument {
	/** The node without a name of its own that holds the top-level nodes. */
	IHDSNode getRootNode();
}
