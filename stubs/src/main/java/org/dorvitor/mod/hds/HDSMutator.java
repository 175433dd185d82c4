// Stand-in for the host's HDS tree library: the mutator that builds a tree.
package org.dorvitor.mod.hds;

public class HDSMutator implements IHDSMutator {
	protected final HDSNode mRoot = new HDSNode("root", null, null);
	private HDSNode mCurrent = mRoot;

	public void pushNode(String aName) {
		mCurrent = mCurrent.add(aName, null);
	}

	public void popNode() {
		mCurrent = mCurrent.mParent;
	}

	public void addNode(String aName, Object aValue) {
		mCurrent.add(aName, aValue);
	}

	public void rename(String aName) {
		mCurrent.mName = aName;
	}

	public IHDSDocument toDocument(boolean aReadOnly) {
		// The tree is handed over as it is; nothing here changes it afterwards either way.
		return new IHDSDocument() {
			public IHDSNode getRootNode() {
				return mRoot;
			}

			public String toString() {
				return mRoot.toString();
			}
		};
	}
}
