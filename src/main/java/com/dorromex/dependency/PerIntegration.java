package com.dorromex.dependency;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Dagger 2 Scope
 */

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface PerIntegration {
}
