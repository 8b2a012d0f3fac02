// Stand-in for xUtils' query clause: "column op ?" with its value.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	final StringBuilder sql = new StringBuilder();
	final List<Object> args = new ArrayList<Object>();

	public static WhereBuilder b(String column, String op, Object value) {
		WhereBuilder clause = new WhereBuilder();
		clause.and(column, op, value);
		return clause;
	}

	/**
	 * This is package-private and returns nothing here; in xUtils, and is public and returns the
	 * builder for chaining.
	 */
	void and(String column, String op, Object value) {
		if (sql.length() > 0)
			sql.append(" AND ");
		sql.append(column).append(' ').append(op).append(" ?");
		args.add(value);
	}
}
