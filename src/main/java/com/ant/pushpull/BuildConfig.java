package com.ant.pushpull;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
