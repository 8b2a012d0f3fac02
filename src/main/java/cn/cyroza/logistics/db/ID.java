/*
 * Runtime-retained field annotation whose boolean autoincrement element has no default and must
 * always be given.
 */
package cn.cyroza.logistics.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ID {
    public boolean autoincrement() ;
}
