// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.sql.language;

/** Conditions joined with AND. */
public class OperatorGroup extends Operator {

    private OperatorGroup() {
        super(null);
    }

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Operator operator) {
        sql.append(sql.length() == 0 ? "(" : " AND (").append(operator.sql).append(')');
        args.addAll(operator.args);
        return this;
    }
}
