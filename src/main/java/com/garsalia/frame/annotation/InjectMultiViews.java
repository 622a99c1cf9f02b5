/*
 * Annotation placed on one field that names several fields and the view ids to inject into them,
 * plus handler method names to wire onto each; AnnotaionHelper reads it at runtime.
 */
package com.garsalia.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectMultiViews {
	// AnnotaionHelper pairs ids()[i] with fields()[i] by position.
	public int[] ids() default { -1 };

	/**
	 * view 名称
	 * 
	 * @return
	 */
	public String[] fields() default "";

	/**
	 * 注入序号，-1 时不注入
	 */
	public int index() default -1;

	public String click() default "";

	public String longClick() default "";

	// An empty selected name means no selection listener is attached.
	public Select select() default @Select(selected = "");

	public String itemClick() default "";

	public String itemLongClick() default "";

	public String key() default "";

	public String touch() default "";

	public String focusChange() default "";
}
