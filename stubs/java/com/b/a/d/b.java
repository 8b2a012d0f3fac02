// Stand-in for the utility library's database exception (obfuscated name b).
package com.b.a.d;

public class b extends Exception {
	public b(Throwable cause) {
		super(cause);
	}
}
