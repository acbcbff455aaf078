/*
 * Holds a coder's output array and its filled length, which Base64 reads after processing.
 */
package com.valnerio.tcp;

abstract class Base64Coder
{

        public byte output[];
        public int outputLength;

        Base64Coder()
        {
        }
}
