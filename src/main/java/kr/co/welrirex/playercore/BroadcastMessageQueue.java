package kr.co.welrirex.playercore;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Messages the engine posts for the layout's OnMessageListener; MTopLayout.update1 drains it.
 */
public class BroadcastMessageQueue {
	static final ConcurrentLinkedQueue<String> mQueue = new ConcurrentLinkedQueue<String>();

	public static void init() {
		mQueue.clear();
	}

	public static void add(String message) {
		mQueue.add(message);
	}

	public static int size() {
		return mQueue.size();
	}

	public static String poll() {
		return mQueue.poll();
	}
}
