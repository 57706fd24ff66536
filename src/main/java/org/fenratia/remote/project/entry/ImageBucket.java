/*
 * Serializable holder with public fields; count is set separately from imageList.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {
	public int count = 0;
	public List imageList;
	public String bucketName;
}
