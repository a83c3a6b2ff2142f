package com.jh.platformComponentInterface.Interface;

/**
 * A message socket handler handed over through IInterface.addMessageHandler.
 */
public interface IMessageHandler extends com.jh.common.messagecenter.IMessageHandler {
}
