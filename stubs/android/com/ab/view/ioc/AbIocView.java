/*
 * Stand-in for AndBase's view injection annotation (AndBase is served by no registry):
 * only the members this app uses.
 */
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AbIocView {
	int id();

	/** name of a public method of the activity that takes the clicked View */
	String click() default "";
}
