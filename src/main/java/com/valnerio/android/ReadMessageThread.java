package com.valnerio.android;

class ReadMessageThread extends Thread {
	final AlicallService service;

	ReadMessageThread(AlicallService baseservice) {
		super();
		service = baseservice;
	}

	@Override
	public void run() {
		if(service.unreadMessageIds!=null && service.unreadMessageIds.size()>0){
			String str = (String) service.unreadMessageIds.get(0);
			if(str!=null && !"".equals(str)){
				if (service.dataStore == null) {
					service.dataStore = new Data();
				}
				service.dataStore.isRawReply= false;
				service.dataStore.startRequest(service, service.handler,"/newinface/readmsgreceive.asp?username="+Data.userName+
						"&pwd="+Data.md5Hex("READ_MSG_SALT_PLACEHOLDER"+Data.userName+
						Data.passWord).toLowerCase()+"&id="+str, 1000);
				service.unreadMessageIds.remove(0);
			}
		}
	}
}
