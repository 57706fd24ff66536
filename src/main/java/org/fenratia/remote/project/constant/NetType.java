/*
 * Enumerates the network types none, Wi-Fi and mobile, with integer codes 0, 1 and 2.
 */
package org.fenratia.remote.project.constant;

/**
 * 网络类型, 与ToolUtil.getNetType的返回值比较
 */
public class NetType {

	public enum TYPE {
		NETWORK_TYPE_NONE(0), NETWORK_TYPE_WIFI(1), NETWORK_TYPE_MOBILE(2);

		private final int value;

		TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
