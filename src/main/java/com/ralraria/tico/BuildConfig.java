package com.ralraria.tico;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
