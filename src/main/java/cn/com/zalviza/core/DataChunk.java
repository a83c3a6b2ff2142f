/*
 * Bundles a packet with an int ts value.
 */
package cn.com.zalviza.core;

final class DataChunk {
	Pkt pkt;
	int ts;
}
