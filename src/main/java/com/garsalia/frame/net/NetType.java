package com.garsalia.frame.net;

/** The kind of network the device is on. */
public enum NetType {
	wifi, CMNET, CMWAP, noneNet
}
