/*
 * Holds a parsed response whose payload carries a book name, a knowledge name and a list of
 * ListEntity nodes. Each node stores identifiers (id, pid, knowIds), display strings (name, grade,
 * gradelel, level, people, allow_click) and the ints peoplelel, max and rotation. All three levels
 * implement Serializable, and the inner classes are non-static, so serializing a node also writes
 * its DataEntity and the outer bean. No method derives or checks anything: id and pid are stored
 * as given, and nothing here links nodes into a tree.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;
import java.util.List;

public class PkMainTreeBean implements Serializable{

    private int ret;
    private String msg;
    /**
     * Payload root; null when absent, so check it before reading the names or the list.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public class DataEntity  implements Serializable{

        private String knowname;
        private String bookname;
        /**
         * Nodes in source order; null when missing, so callers must check before iterating.
         */
        private List<ListEntity> list;

        public void setKnowname(String knowname) {
            this.knowname = knowname;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getKnowname() {
            return knowname;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public String getBookname() {
            return bookname;
        }

        /**
         * Serializable like its enclosing classes, which is required because a non-static inner
         * instance serializes its outer reference along with it.
         */
        public class ListEntity implements Serializable{

            /**
             * Plain int that defaults to 0; the bean neither limits it to a range nor normalizes
             * it.
             */
            private int rotation;//旋转角度

            public String getAllow_click() {
                return allow_click;
            }

            public void setAllow_click(String allow_click) {
                this.allow_click = allow_click;
            }

            /**
             * Stored as text rather than a boolean, so callers must compare its content
             * themselves; null when absent.
             */
            private  String allow_click;

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            private String level;

            public String getPeople() {
                return people;
            }

            public void setPeople(String people) {
                this.people = people;
            }

            /**
             * Kept as text, while the related-looking peoplelel is an int; the class does not
             * convert or relate the two.
             */
            private String people;

            public String getKnowIds() {
                return knowIds;
            }

            public void setKnowIds(String knowIds) {
                this.knowIds = knowIds;
            }

            private String knowIds;

            public int getRotation() {
                return rotation;
            }

            public void setRotation(int rotation) {
                this.rotation = rotation;
            }

            private String grade;
            private String name;
            private String pid;
            /**
             * Text field beside grade; nothing here ties the two together.
             */
            private String gradelel;
            private String id;
            /**
             * Int that defaults to 0 when absent, unlike the string-typed people.
             */
            private int peoplelel;
            /**
             * Int that defaults to 0; nothing here checks other counts against it.
             */
            private int max;

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setGradelel(String gradelel) {
                this.gradelel = gradelel;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPeoplelel(int peoplelel) {
                this.peoplelel = peoplelel;
            }

            public String getGrade() {
                return grade;
            }

            public String getName() {
                return name;
            }

            public String getPid() {
                return pid;
            }

            public String getGradelel() {
                return gradelel;
            }

            public String getId() {
                return id;
            }

            public int getPeoplelel() {
                return peoplelel;
            }

            public int getMax() {
                return max;
            }

            public void setMax(int max) {
                this.max = max;
            }

        }
    }
}
