/*
 * Declares the three connector types HTTP, FTP and RTSP.
 */
package org.gardevia.defiris.constants;

public interface Connectors {

	public enum Type {
		HTTP, FTP, RTSP
	}
}
