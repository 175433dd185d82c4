// Stand-in for the request host's API: a node of an HDS tree, read by paths of child names.
package org.dorvitor.layer0.representation;

public interface IHDSNode
	{
	/** The value of the first node at the path; "." is the node itself. */
	Object getFirstValue(String aPath);

	Iterable<? extends IHDSNode> getNodes(String aPath);
	}
