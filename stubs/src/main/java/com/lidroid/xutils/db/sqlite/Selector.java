/*
 * Part of a small replacement for xUtils 2 (com.lidroid.xutils): a query on one bean table, with
 * ordering and a row limit, turned into SQL by DbUtils.findAll.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String orderColumn;
    private boolean descending;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector orderBy(String column, boolean desc) {
        this.orderColumn = column;
        this.descending = desc;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SQL after "SELECT * FROM table": ORDER BY and LIMIT ?; the column name is quoted. */
    public String toSqlTail() {
        StringBuilder sql = new StringBuilder();
        if (orderColumn != null) {
            sql.append(" ORDER BY \"").append(orderColumn.replace("\"", "\"\"")).append('"');
            sql.append(descending ? " DESC" : " ASC");
        }
        if (limit >= 0) {
            sql.append(" LIMIT ?");
        }
        return sql.toString();
    }

    /** The values for the placeholders of toSqlTail. */
    public String[] getArgs() {
        return limit >= 0 ? new String[]{String.valueOf(limit)} : null;
    }
}
