/*
 * Declares an empty public class with no fields or methods.
 */
package com.valnerio.android;

public class HttpCallback {
}
