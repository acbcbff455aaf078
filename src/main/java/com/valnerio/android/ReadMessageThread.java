package com.valnerio.android;

class ReadMessageThread extends Thread {
	final AlicallService service;

	ReadMessageThread(AlicallService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		// Each run handles only the first queued id, then removes it. The request's last argument,
		// 1000, is the handler case that starts this thread again, so the queue drains one id at a
		// time.
		if(service.unreadMessageIds!=null && service.unreadMessageIds.size()>0){
			String id = (String) service.unreadMessageIds.get(0);
			if(id!=null && !"".equals(id)){
				if (service.dataStore == null) {
					service.dataStore = new Data();
				}
				service.dataStore.isRawReply= false;
				service.dataStore.startRequest(service, service.handler,"/newinface/readmsgreceive.asp?username="+Data.userName+
						"&pwd="+Data.md5Hex("READ_MSG_SALT_PLACEHOLDER"+Data.userName+
						Data.passWord).toLowerCase()+"&id="+id, 1000);
				service.unreadMessageIds.remove(0);
			}
		}
	}
}
