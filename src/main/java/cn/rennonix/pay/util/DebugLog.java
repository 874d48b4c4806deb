/*
 * Sink for debug messages; log ignores its argument, so calls do nothing.
 */
package cn.rennonix.pay.util;

public class DebugLog {

	public static void log(Object message) {
		// 日志输出已关闭
	}
}
