/*
 * Callback interface reporting a stream's start, bytes read, errors and completion.
 */
package com.rx.component.upload;

public interface OutputStreamListener {
	public void start();

	public void bytesRead(int bytesRead);

	public void error(String message);

	public void done();
}
