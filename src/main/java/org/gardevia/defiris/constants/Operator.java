/*
 * Enumerates filter comparison operators. Each is flagged by the value kinds it applies to,
 * whether it ignores case, the database token it maps to (if any) and whether the index supports
 * it. The two static collectors filter the constants by these flags, and getDatabaseOperator
 * returns the token or throws when there is none.
 */
package org.gardevia.defiris.constants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public enum Operator {

    // GreaterThan & co
    GREATER_THAN(true, true, true, false, ">", true),
    GREATER_OR_EQUAL_THAN(true, true, true, false, ">=", true),
    LESS_THAN(true, true, true, false, "<", true),
    LESS_OR_EQUAL_THAN(true, true, true, false, "<=", true),

    // Equality
    EQUALS(true, true, true, false, "=", true),
    NOT_EQUALS(true, true, true, false, "<>", true),

    // Starts & co
    STARTS_WITH(true, false, false, false, null, true),

    // Lucene-like contains
    CONTAINS(true, false, false, false, null, true),

    // Lucene-like match
    MATCH(true, false, false, false, null, true),

    // Like using '*' as wildcard
    LIKE(true, false, false, false, "like", true),

    // Case insensitive operators
    IGNORE_CASE_EQUALS(true, true, true, true, "=", true),

    /**
     * Uses the same "<>" token as NOT_EQUALS, so the token alone does not tell them apart; only
     * isCaseInsensitive does.
     */
    IGNORE_CASE_NOT_EQUALS(true, true, true, true, "<>", true),

    IGNORE_CASE_STARTS_WITH(true, false, false, true, null, true),

    // Lucene-like contains
    IGNORE_CASE_CONTAINS(true, false, false, true, null, true),

    // Lucene-like match
    IGNORE_CASE_MATCH(true, false, false, true, null, true),

    /**
     * "ilike" is the case-insensitive counterpart of LIKE's "like" token.
     */
    IGNORE_CASE_LIKE(true, false, false, true, "ilike", true),

    ;

    protected boolean applyToString;
    protected boolean applyToNumber;
    protected boolean applyToDate;
    protected boolean caseInsensitive;
    /**
     * Null means the operator has no database form; isSupportedByDatabase and getDatabaseOperator
     * both depend on this. It is null for STARTS_WITH, CONTAINS, MATCH and their three ignore-case
     * variants.
     */
    protected String databaseOperator;
    /**
     * Every constant passes true, so getIndexOperators returns all of them.
     */
    protected boolean supportedByIndex;

    Operator(boolean applyToString, boolean applyToNumber, boolean applyToDate, boolean caseInsensitive, String databaseOperator, boolean supportedByIndex) {
        this.applyToString = applyToString;
        this.applyToNumber = applyToNumber;
        this.applyToDate = applyToDate;
        this.caseInsensitive = caseInsensitive;
        this.databaseOperator = databaseOperator;
        this.supportedByIndex = supportedByIndex;
    }

    public boolean isApplyToString() {
        return applyToString;
    }

    public boolean isApplyToNumber() {
        return applyToNumber;
    }

    public boolean isApplyToDate() {
        return applyToDate;
    }

    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    public boolean isSupportedByDatabase() {
        return databaseOperator != null;
    }

    public boolean isSupportedByIndex() {
        return supportedByIndex;
    }

    public String getDatabaseOperator() {
        if (databaseOperator != null) {
            return databaseOperator;
        } else {
            // Thrown for the six operators whose token is null.
            throw new UnsupportedOperationException("Operator " + this + " not supported by Hibernate !");
        }
    }

    /**
     * Builds a new list on each call, in declaration order; 10 of the 16 operators qualify.
     */
    public static Collection<Operator> getDatabaseOperators() {
        List<Operator> databaseOperators = new ArrayList<>();
        for (Operator operator : Operator.values()) {
            if (operator.isSupportedByDatabase()) {
                databaseOperators.add(operator);
            }
        }
        return databaseOperators;
    }

    /**
     * Because every constant is index-supported, this returns all 16 operators in declaration
     * order.
     */
    public static Collection<Operator> getIndexOperators() {
        List<Operator> indexOperators = new ArrayList<>();
        for (Operator operator : Operator.values()) {
            if (operator.isSupportedByIndex()) {
                indexOperators.add(operator);
            }
        }
        return indexOperators;
    }

}
