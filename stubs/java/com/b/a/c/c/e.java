// Stand-in for the utility library's query selector (obfuscated name e): an entity class and AND-ed clauses.
package com.b.a.c.c;

import java.util.List;

public class e {
	private final Class<?> entityType;
	private final h where = new h();

	private e(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static e a(Class<?> entityType) {
		return new e(entityType);
	}

	public e a(String column, String op, Object value) {
		where.and(column, op, value);
		return this;
	}

	public e a(h clause) {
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
