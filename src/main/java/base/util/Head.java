package base.util;

import java.io.Serializable;

/**
 * 服务调用的消息头
 */
public class Head implements Serializable {
}
