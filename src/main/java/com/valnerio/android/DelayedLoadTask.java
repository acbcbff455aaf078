/*
 * Runnable that asks the owning Newsmsjingdian to load page 1 when run.
 */
package com.valnerio.android;

//加载第一页
class DelayedLoadTask
	implements Runnable
{
	DelayedLoadTask(Newsmsjingdian parent)
	{
		owner = parent;
	}

	public void run()
	{
		owner.loadPage(1);
	}

	final Newsmsjingdian owner;
}
