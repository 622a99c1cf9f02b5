package com.garsalia.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * view注入: the field gets the view with this id, and the named methods become its listeners.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectView {
	public int id();

	public String click() default "";

	public String longClick() default "";

	public Select select() default @Select(selected = "");

	public String itemClick() default "";

	public String itemLongClick() default "";

	public String key() default "";

	public String touch() default "";

	public String focusChange() default "";
}
