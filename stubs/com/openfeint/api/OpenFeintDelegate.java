// Stand-in for the OpenFeint SDK, whose service is gone: the stand-in tells its delegate nothing.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
