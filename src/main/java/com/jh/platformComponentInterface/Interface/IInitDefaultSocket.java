/*
 * Marker interface with no methods, so it adds no contract to its implementers.
 */
package com.jh.platformComponentInterface.Interface;

public interface IInitDefaultSocket {
}
