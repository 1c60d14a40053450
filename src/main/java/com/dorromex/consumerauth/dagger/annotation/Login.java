package com.dorromex.consumerauth.dagger.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies the {@link com.dorromex.consumerauth.processor.AbstractProcessor} that processes the login response.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Login {
}
