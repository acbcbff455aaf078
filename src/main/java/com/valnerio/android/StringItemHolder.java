/*
 * Caches a row's label view so the adapter can skip findViewById on reuse.
 */
package com.valnerio.android;

import android.widget.TextView;

class StringItemHolder {
	TextView textView;
}
