package com.alibaba.mobileim;

/**
 * Stand-in for the IM SDK's push listener type; the IM service is not rebuilt here.
 */
public interface IYWPushListener {
}
