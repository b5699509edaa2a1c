/*
 * Platform-to-game callbacks; GameRenderer treats messages "true" and "false" as focus changes.
 */
package com.ant.pushpull;

public interface IGlobalResolver {

	public void onDestroy();
	public void globalMessage(String msg);
}
