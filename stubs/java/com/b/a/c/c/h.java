// Stand-in for the utility library's query clause (obfuscated name h): "column op ?" with its value.
package com.b.a.c.c;

import java.util.ArrayList;
import java.util.List;

public class h {
	final StringBuilder sql = new StringBuilder();
	final List<Object> args = new ArrayList<Object>();

	public static h a(String column, String op, Object value) {
		h clause = new h();
		clause.and(column, op, value);
		return clause;
	}

	void and(String column, String op, Object value) {
		if (sql.length() > 0)
			sql.append(" AND ");
		sql.append(column).append(' ').append(op).append(" ?");
		args.add(value);
	}
}
