/*
 * Result of one ResourceLoadTask. status is -1 until a load succeeds and sets it to 0. data then
 * holds a File or a Bitmap.
 */
package com.valnerio.androidzb.config;

public class LoadResult
{
	final ResourceLoader owner;
    public int status;
    public Object data;
    
    public LoadResult(ResourceLoader outer)
    {
        this.owner = outer;
        this.status = -1;
    }
}
