// Stand-in for the utility library's id annotation (obfuscated name e): marks the auto-increment id field.
package com.b.a.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface e {
}
