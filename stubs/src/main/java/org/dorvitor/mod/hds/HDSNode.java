// Stand-in for the host's HDS tree library: a named node that may carry a value, with its children in order.
package org.dorvitor.mod.hds;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class HDSNode implements IHDSNode, org.dorvitor.layer0.representation.IHDSNode {
	String mName;
	final Object mValue;
	final HDSNode mParent;
	final List<HDSNode> mChildren = new ArrayList<HDSNode>();

	HDSNode(String aName, Object aValue, HDSNode aParent) {
		mName = aName;
		mValue = aValue;
		mParent = aParent;
	}

	HDSNode add(String aName, Object aValue) {
		HDSNode child = new HDSNode(aName, aValue, this);
		mChildren.add(child);
		return child;
	}

	public String getName() {
		return mName;
	}

	public Object getValue() {
		return mValue;
	}

	public HDSNode[] getChildren() {
		return mChildren.toArray(new HDSNode[0]);
	}

	/** The nodes at the path: each step names children; an empty step and "." stay where they are. */
	public List<HDSNode> getNodes(String aPath) {
		List<HDSNode> nodes = List.of(this);
		for (String step : aPath.split("/")) {
			if (!step.isEmpty() && !step.equals(".")) {
				nodes = nodes.stream().flatMap(node -> node.mChildren.stream()).filter(child -> child.mName.equals(step))
						.collect(Collectors.toList());
			}
		}
		return nodes;
	}

	public Object getFirstValue(String aPath) {
		List<HDSNode> nodes = getNodes(aPath);
		return nodes.isEmpty() ? null : nodes.get(0).mValue;
	}

	/** One line a node, "name" or "name = value", each child indented by a tab under its parent. */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(sb, "");
		return sb.toString();
	}

	private void write(StringBuilder aSB, String aIndent) {
		aSB.append(aIndent).append(mName);
		if (mValue != null) {
			aSB.append(" = ").append(mValue);
		}
		aSB.append('\n');
		for (HDSNode child : mChildren) {
			child.write(aSB, aIndent + "\t");
		}
	}
}
