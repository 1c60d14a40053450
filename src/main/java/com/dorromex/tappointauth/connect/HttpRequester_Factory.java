/*
 * Builds HttpRequester instances by taking one IConnectionFactory and one Context from their
 * providers on every get() and passing them to the constructor, so no field injection step
 * follows. create() wraps the two providers, and newInstance() lets a caller pass both
 * dependencies directly.
 */
package com.dorromex.tappointauth.connect;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpRequester_Factory implements Factory<HttpRequester> {
  private final Provider<IConnectionFactory> connectionFactoryProvider;
  private final Provider<Context> contextProvider;

  public HttpRequester_Factory(Provider<IConnectionFactory> connectionFactoryProvider, Provider<Context> contextProvider) {  
    this.connectionFactoryProvider = connectionFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpRequester get() {    
    return new HttpRequester(connectionFactoryProvider.get(), contextProvider.get());
  }

  public static HttpRequester_Factory create(Provider<IConnectionFactory> connectionFactoryProvider, Provider<Context> contextProvider) {    
    return new HttpRequester_Factory(connectionFactoryProvider, contextProvider);
  }

  /** Proxy for constructor {@link HttpRequester#HttpRequester} */
  public static HttpRequester newInstance(IConnectionFactory connectionFactory, Context context) {    
    return new HttpRequester(connectionFactory, context);
  }
}
