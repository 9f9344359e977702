/*
 * Finds a service class by name in service_agent.properties on the class path, creates it with its
 * no-argument constructor and returns its Result. A missing name or any failure, including one
 * thrown by the service, comes back as result_code -1 instead of an exception.
 */
package base.service_agent;

import base.util.Body;
import base.util.Head;
import base.util.Result;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务代理：在类路径上的 service_agent.properties（服务名称=服务类）中找到服务类并调用
 */
public class ServiceAgent {

	public static ServiceAgent create() {
		return new ServiceAgent();
	}

	/**
	 * 调用服务
	 * @param service_name 服务名称
	 * @param head Head对象
	 * @param body Body对象
	 * @return 服务结果；服务不存在或出错时 result_code 非0
	 */
	public Result call(String service_name, Head head, Body body) {
		Result rs = new Result();
		try {
			Properties props = new Properties();
			// The file is read again and a new service object made on every call.
			InputStream in = ServiceAgent.class.getResourceAsStream("/service_agent.properties");
			// Without the file, props stays empty and every name is reported as missing.
			if (in != null) {
				props.load(in);
				in.close();
			}
			String sClass = props.getProperty(service_name);
			if (sClass == null) {
				rs.result_code = -1;
				rs.result_desc = "服务不存在：" + service_name;
				return rs;
			}
			// trim lets a value carry trailing spaces; a class that does not implement Service
			// fails the cast and is reported as a failed call.
			Service service = (Service) Class.forName(sClass.trim()).getDeclaredConstructor().newInstance();
			return service.call(head, body);
		} catch (Exception e) {
			rs.result_code = -1;
			rs.result_desc = "服务调用失败：" + service_name;
			rs.result_detail = e.toString();
		}
		return rs;
	}
}
