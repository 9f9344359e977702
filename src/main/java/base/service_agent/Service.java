package base.service_agent;

import base.util.Body;
import base.util.Head;
import base.util.Result;

/**
 * 由 ServiceAgent 按服务名称调用的服务，在 service_agent.properties 中登记
 */
public interface Service {
	/**
	 * 执行服务
	 * @param head Head对象
	 * @param body Body对象
	 * @return 服务结果
	 */
	public Result call(Head head, Body body);
}
