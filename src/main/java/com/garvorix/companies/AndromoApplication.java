/*
 * Keeps the Application in a static field on create, so helpers without a context can reach it;
 * getInstance returns null until onCreate has run.
 */
package com.garvorix.companies;

import android.app.Application;

/**
 * The app's Application; it keeps the running instance for code that has no context of its own.
 */
public class AndromoApplication extends Application {
  private static AndromoApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }

  public static AndromoApplication getInstance() {
    return instance;
  }
}
