/*
 * Runtime-retained annotation for types, carrying one required string value that reflection can
 * read.
 */
package cn.cyroza.logistics.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface TableName {
    public String value();
}
