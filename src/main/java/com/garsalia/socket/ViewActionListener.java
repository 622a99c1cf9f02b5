package com.garsalia.socket;

/**
 * 发送队列中的一条消息: SendTask 把它的内容作为一次 POST 请求的正文写出.
 */
interface ViewActionListener {
	/** 请求正文 */
	byte[] getContent();

	/** 正文的字节数 */
	int getContentLength();
}
