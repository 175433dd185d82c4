// Stand-in for the request host's API: builds an HDS tree, on the HDS tree library's stand-in.
package org.dorvitor.layer0.representation.impl;

import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.mod.hds.HDSMutator;

public class HDSBuilder extends HDSMutator
	{
	/** The root, which holds the top-level nodes. */
	public IHDSNode getRoot()
		{
		return mRoot;
		}
	}
