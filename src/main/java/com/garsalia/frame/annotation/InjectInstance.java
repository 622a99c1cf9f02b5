/*
 * Marks a field that AnnotaionHelper fills with a new instance of the field's type, created
 * through its no-argument constructor.
 */
package com.garsalia.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
/**
 * 实例注入
 */
public @interface InjectInstance {

}
