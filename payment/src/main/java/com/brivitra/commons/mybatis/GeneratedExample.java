/*
 * Holds the query conditions for generated-style example classes. Subclasses create their own
 * criteria type through newCriteria and record conditions through addCriterion, and readers walk
 * getOredCriteria and each getCriteria list.
 */
package com.brivitra.commons.mybatis;

import java.util.ArrayList;
import java.util.List;

/**
 * Criteria machinery shared by the MyBatis-generator style {@code XxxExample} classes: the where
 * clause is the OR of {@link #getOredCriteria()}, each criteria the AND of its criterions.
 */
public abstract class GeneratedExample<C extends GeneratedExample.GeneratedCriteria<C>> {

    /**
     * Mutable list returned as is by getOredCriteria, so criteria added to it directly are ORed in
     * as well.
     */
    private final List<C> oredCriteria = new ArrayList<>();

    /**
     * The first criteria created joins the where clause; later ones are free standing.
     */
    public C createCriteria() {
        C criteria = newCriteria();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected abstract C newCriteria();

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    public abstract static class GeneratedCriteria<C extends GeneratedCriteria<C>> {

        private final List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            // False until addCriterion has stored at least one condition.
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        @SuppressWarnings("unchecked")
        protected C addCriterion(String condition, Object value, String property) {
            // Null values are refused when the condition is added, so every stored Criterion
            // carries a value.
            if (value == null) {
                throw new IllegalArgumentException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
            // Returning this as C lets subclass methods chain their calls; the cast holds as long
            // as each subclass names itself as C.
            return (C) this;
        }
    }

    public static class Criterion {

        private final String condition;

        private final Object value;

        Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }
    }
}
