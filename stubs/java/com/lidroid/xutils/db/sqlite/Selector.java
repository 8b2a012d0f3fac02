// Stand-in for xUtils' query selector: an entity class and AND-ed clauses.
package com.lidroid.xutils.db.sqlite;

import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private final WhereBuilder where = new WhereBuilder();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where.and(column, op, value);
		return this;
	}

	public Selector and(WhereBuilder clause) {
		if (where.sql.length() > 0)
			where.sql.append(" AND ");
		where.sql.append('(').append(clause.sql).append(')');
		where.args.addAll(clause.args);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE text with ? placeholders, or null when there is no clause. */
	public String getWhere() {
		return where.sql.length() == 0 ? null : where.sql.toString();
	}

	public List<Object> getArgs() {
		return where.args;
	}
}
