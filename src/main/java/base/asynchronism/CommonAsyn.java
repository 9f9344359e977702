/*
 * Concrete queued call: the constructor stores the service name, head and body, and consume runs
 * that call synchronously through ServiceAgent, returning its Result.
 */
package base.asynchronism;

import base.service_agent.ServiceAgent;
import base.util.Body;
import base.util.Head;
import base.util.Result;

public class CommonAsyn extends AsynService {
	public CommonAsyn(String service_name, Head head, Body body) {
		setServiceName(service_name);
		setHead(head);
		setBody(body);
	}

	public Result consume() {
		return ServiceAgent.create().call(sServiceName, head, body);
	}
}
