package base.util;

import java.io.Serializable;

/**
 * 服务调用的消息体
 */
public class Body implements Serializable {
}
