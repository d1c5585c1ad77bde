package com.my.studenthdpad.content.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter or knowledge point of a tree list: its id, parent id (pid) and level, the student's
 * grade and star level on it, and how often it was diagnosed (people). TreeListAdapter links the
 * nodes into a tree and sets the expand icons.
 */
public class Node {
    private String id;
    private String pid;
    private String name;
    private int level;
    private String grade;
    private int people;
    private String gradelel;
    private int peoplelel;
    private int max;

    private Node parent;
    private List<Node> children = new ArrayList<>();
    private boolean expand;
    public int iconExpand = -1;
    public int iconNoExpand = -1;

    public Node(String id, String pid, String name, int level, String grade, int people,
                String gradelel, int peoplelel, int max) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.level = level;
        this.grade = grade;
        this.people = people;
        this.gradelel = gradelel;
        this.peoplelel = peoplelel;
        this.max = max;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    /**
     * The tree level (1 chapter, 2 section, 3 point), which sets the row's indent.
     */
    public int getType() {
        return level;
    }

    public int getLevel() {
        return level;
    }

    public int getPeoplelel() {
        return peoplelel;
    }

    /**
     * How often this node was diagnosed; 0 means never.
     */
    public int getRecord() {
        return people;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }
}
