package base.asynchronism;

import base.util.Body;
import base.util.Head;

public class AsynAgent {

	/**
	 * 采用异步方式调用服务
	 * @param service_name 服务名称
	 * @param head Head对象
	 * @param body Body对象
	 * @return 异步提交是否成功
	 */
	public static boolean asynCall(String service_name, Head head, Body body) {
		// Only queues the call; false means queuing failed, not the service.
		CommonAsyn commonAsyn = new CommonAsyn(service_name, head, body);
		return commonAsyn.send();
	}
}
