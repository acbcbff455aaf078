/*
 * Marker interface that adds nothing beyond the _ID and _COUNT column names it inherits from
 * BaseColumns.
 */
package com.valnerio.android;

import android.provider.BaseColumns;

public interface SmsColumns extends BaseColumns {
}
