/*
 * Enumerates the input formats a text check can be asked for, each with a fixed integer code
 * passed to checkTxtStr.
 */
package org.fenratia.remote.project.constant;

/**
 * 输入校验的格式, 交给ProjectorUtil.checkTxtStr
 */
public class CheckFormat {

	public enum FORMAT {
		REMOTENAME(1), // 屏幕名称
		NIKENAME(2); // 昵称

		private final int value;

		FORMAT(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
