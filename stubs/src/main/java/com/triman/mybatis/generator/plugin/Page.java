package com.triman.mybatis.generator.plugin;

/**
 * Stand-in for the paging value of an unpublished MyBatis generator plugin:
 * the offset and the number of rows of one page, as the mapper XML reads them.
 */
public class Page {
    private Integer begin;
    private Integer length;

    public Page() {
    }

    public Page(Integer begin, Integer length) {
        this.begin = begin;
        this.length = length;
    }

    public Integer getBegin() {
        return begin;
    }

    public void setBegin(Integer begin) {
        this.begin = begin;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
