/*
 * Callback that receives the ChargeData, or null, parsed from an XML request.
 */
package com.valnerio.androidzb.config;

import com.valnerio.androidzb.model.ChargeData;

public interface ParseListener
{
    void onParsed(ChargeData result);
}
