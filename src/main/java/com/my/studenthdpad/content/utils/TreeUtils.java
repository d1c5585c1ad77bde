/*
 * Links a flat list of chapter nodes into a tree by matching each pid to another node's id, and
 * returns them in depth-first preorder with the top levels expanded. The visible-node filter then
 * keeps the nodes whose ancestors are all expanded. flattenTree must run first, because
 * getVisibleNodes relies on the parent links it sets.
 */
package com.my.studenthdpad.content.utils;

import com.my.studenthdpad.content.entry.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节树：按 id / pid 把节点连成树并按先序排开，再挑出当前可见的节点。
 */
public class TreeUtils {

    /**
     * 连好父子关系后按先序返回全部节点；深度（根为 1）小于 defaultExpandLevel 的节点展开。
     * pid 找不到对应节点的是根。
     */
    public static List<Node> flattenTree(List<Node> nodes, int defaultExpandLevel) {
        Map<String, Node> byId = new HashMap<>();
        for (Node n : nodes) {
            // If two nodes share an id, the later one wins and receives all children that point at
            // that id.
            byId.put(n.getId(), n);
        }
        List<Node> roots = new ArrayList<>();
        for (Node n : nodes) {
            Node parent = n.getPid() == null ? null : byId.get(n.getPid());
            // A node whose pid equals its own id is treated as a root, not as its own child.
            if (parent != null && parent != n) {
                n.setParent(parent);
                parent.getChildren().add(n);
            } else {
                n.setParent(null);
                roots.add(n);
            }
        }
        List<Node> result = new ArrayList<>();
        for (Node root : roots) {
            // Roots and children keep their input order. With defaultExpandLevel 2, roots (depth
            // 1) are expanded and depth 2 and deeper are left as they were. A level of 1 or less
            // expands nothing, and no node is collapsed here.
            addNode(result, root, defaultExpandLevel, 1);
        }
        return result;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int depth) {
        result.add(node);
        if (depth < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, depth + 1);
        }
    }

    /**
     * 祖先全部展开的节点（根总是可见）。
     */
    public static List<Node> getVisibleNodes(List<Node> allNodes) {
        List<Node> result = new ArrayList<>();
        for (Node n : allNodes) {
            boolean visible = true;
            // Walks up to the root; one collapsed ancestor anywhere hides the node. The output
            // keeps the input order.
            for (Node p = n.getParent(); p != null; p = p.getParent()) {
                if (!p.isExpand()) {
                    visible = false;
                    break;
                }
            }
            if (visible) {
                result.add(n);
            }
        }
        return result;
    }
}
