// Stand-in for the utility library's view-id annotation (obfuscated name d), read by the view injection c_2.
package com.b.a.g.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface d {
	int a();
}
