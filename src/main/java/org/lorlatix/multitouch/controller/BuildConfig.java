package org.lorlatix.multitouch.controller;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
